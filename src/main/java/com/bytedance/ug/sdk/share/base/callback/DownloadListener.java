package com.bytedance.ug.sdk.share.base.callback;

/**
 * Progress of a download the host's ShareDispatcher makes for a share; progress is in percent.
 */
public interface DownloadListener {
    void onStart();

    void onSuccess();

    void onProgress(int percent);

    void onFailed(Throwable throwable);

    void onCanceled();
}
