/*
 * Holds everything needed for one download of a shared file. When run, it hands the content, file
 * name, directory and URL to ShareManager.dispatchShareWithCallback with a DownloadCallback. All
 * fields are final, and that callback reads them for every event, so they are the state shared
 * between the download request and its result handling.
 */
package com.bytedance.ug.sdk.share.media;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.callback.StringLoadCallback;
import com.bytedance.ug.sdk.share.dialog.CancelableDialog;
import com.bytedance.ug.sdk.share.manager.ShareManager;

import java.lang.ref.WeakReference;

class DownloadTask implements Runnable {
    /**
     * Held weakly so that a queued or running download does not keep the progress dialog alive;
     * readers must check get() for null.
     */
    final WeakReference<CancelableDialog> dialogRef;
    final Activity activity;
    final ShareContent content;
    final String fileName;
    final FileShareHelper helper;
    final StringLoadCallback callback;
    final String url;
    final String dir;
    DownloadTask(FileShareHelper helper,
                 ShareContent content,
                 String fileName,
                 String dir,
                 String url,
                 WeakReference<CancelableDialog> dialogRef,
                 StringLoadCallback callback,
                 Activity activity) {
        this.helper = helper;
        this.content = content;
        this.fileName = fileName;
        this.dir = dir;
        this.url = url;
        this.dialogRef = dialogRef;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The start time is taken when the task runs, not when it is built, so time spent waiting
        // on the executor is not part of the reported duration.
        final long beginTime = System.currentTimeMillis();
        ShareManager.getInstance().dispatchShareWithCallback(content, fileName, dir, url, new DownloadCallback(this,
                beginTime));
    }
}
