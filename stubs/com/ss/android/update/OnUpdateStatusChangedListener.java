// Stand-in for the update SDK's status listener (com.ss.android.update.OnUpdateStatusChangedListener).
package com.ss.android.update;

/**
 * Here UpdateServiceImpl posts every one of these callbacks to the main looper.
 */
public interface OnUpdateStatusChangedListener {
    void onUpdateStatusChanged(int status);

    void onDownloadError(int code, String message, boolean flag);

    void onServerError(boolean first, boolean second);

    void onDownloadUpdate(int current, int total, boolean flag);

    void onDownloadFinish(boolean flag);
}
