// Stand-in for the socialbase downloader's listener base class (obfuscated
// AbsDownloadListener): every callback has an empty body.
package com.ss.android.socialbase.downloader.b;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class b {
    public void onProgress(DownloadInfo downloadInfo) {
    }

    public void onSuccessed(DownloadInfo downloadInfo) {
    }

    public void onFailed(DownloadInfo downloadInfo, BaseException e) {
    }
}
