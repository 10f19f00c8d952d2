/*
 * Receives the lifecycle events of one file download started by DownloadTask and turns them into
 * side effects on that task's state. Each event forwards a DownloadStatus to the content's event
 * callback when one is set. The end events (success, failure, cancel) report a result code and the
 * time elapsed since startTime, dismiss the progress dialog the task holds weakly, and notify the
 * task's StringLoadCallback. On success, the local path becomes the content's file URL before it
 * reaches the callback; failure and cancel call onStart() on the callback and show a save-failed
 * toast.
 */
package com.bytedance.ug.sdk.share.media;

import com.bytedance.ug.sdk.share.R;
import com.bytedance.ug.sdk.share.api.entity.DownloadStatus;
import com.bytedance.ug.sdk.share.base.callback.DownloadListener;
import com.bytedance.ug.sdk.share.impl.event.ShareEventReporter;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;

import java.io.File;

class DownloadCallback implements DownloadListener {
    /**
     * Every event reads its content, url, dir, fileName, dialog, callback and activity from this
     * task.
     */
    final DownloadTask task;
    /**
     * Millisecond timestamp taken in DownloadTask.run(); each end event subtracts it from the
     * current time to get the reported duration.
     */
    final long startTime;

    DownloadCallback(DownloadTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess() {
        if (task.content != null && task.content.getEventCallBack() != null) {
            task.content.getEventCallBack().onDownloadEvent(DownloadStatus.SUCCESS, task.url, task.content);
        }

        // 下载结果：0 成功，1 失败，2 取消
        ShareEventReporter.reportDownloadResult(0, task.url, System.currentTimeMillis() - startTime);
        // For example, dir "/cache/share" and fileName "a.pdf" give "/cache/share/a.pdf" with a
        // "/" separator.
        String path = task.dir + File.separator + task.fileName;

        if (task.content != null) {
            // Replacing the file URL with the local path is what makes callbackFileUrl pass the
            // downloaded file, not the remote URL, to onLoaded.
            task.content.setFileUrl(path);
            task.helper.callbackFileUrl(task.content, task.callback);
        }

        // The dialog is only weakly held and may already be collected, so get() is checked before
        // dismissing.
        if (task.dialogRef != null && task.dialogRef.get() != null) {
            FileShareHelper.dismissDialog(task.dialogRef.get());
        }
    }

    @Override
    public void onProgress(int percent) {
        if (task.dialogRef != null && task.dialogRef.get() != null) {
            // Each progress percentage is passed to the dialog through setDialogType.
            task.dialogRef.get().setDialogType(percent);
        }
    }

    @Override
    public void onFailed(Throwable t) {
        if (task.content != null && task.content.getEventCallBack() != null) {
            task.content.getEventCallBack().onDownloadEvent(DownloadStatus.FAILED, task.url, task.content);
        }

        // Unlike the success and cancel reports, this one uses the content's file URL rather than
        // task.url.
        ShareEventReporter.reportDownloadResult(1, task.content.getFileUrl(), System.currentTimeMillis() - startTime);

        if (task.dialogRef != null && task.dialogRef.get() != null) {
            FileShareHelper.dismissDialog(task.dialogRef.get());
        }
        if (task.callback != null) {
            task.callback.onStart();
        }
        ToastUtils.showToast(task.activity, 3, R.string.share_sdk_file_share_save_failed);
    }

    @Override
    public void onCanceled() {
        if (task.content != null && task.content.getEventCallBack() != null) {
            task.content.getEventCallBack().onDownloadEvent(DownloadStatus.CANCELED, task.url, task.content);
        }

        ShareEventReporter.reportDownloadResult(2, task.url, System.currentTimeMillis() - startTime);

        if (task.dialogRef != null && task.dialogRef.get() != null) {
            FileShareHelper.dismissDialog(task.dialogRef.get());
        }
        if (task.callback != null) {
            task.callback.onStart();
        }
        ToastUtils.showToast(task.activity, 2, R.string.share_sdk_file_share_save_failed);
    }

    @Override
    public void onStart() {
        if (task.content != null && task.content.getEventCallBack() != null) {
            task.content.getEventCallBack().onDownloadEvent(DownloadStatus.START, task.url, task.content);
        }

        if (task.dialogRef != null && task.dialogRef.get() != null) {
            task.dialogRef.get().show();
        }
    }
}
