// Stand-in for the socialbase downloader's full listener interface (obfuscated IDownloadListener,
// com.ss.android.socialbase.downloader.b.t): every stage of a download task.
package com.ss.android.socialbase.downloader.b;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface t {
    void onPrepare(DownloadInfo info);
    void onFirstStart(DownloadInfo info);
    void onStart(DownloadInfo info);
    void onProgress(DownloadInfo info);
    void onPause(DownloadInfo info);
    void onRetry(DownloadInfo info, BaseException e);
    void onRetryDelay(DownloadInfo info, BaseException e);
    void onFirstSuccess(DownloadInfo info);
    void onSuccessed(DownloadInfo info);
    void onFailed(DownloadInfo info, BaseException e);
    void onCanceled(DownloadInfo info);
}
