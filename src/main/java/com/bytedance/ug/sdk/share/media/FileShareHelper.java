/*
 * Resolves the file in a ShareContent to a path and hands it to a StringLoadCallback. shareFile
 * checks the content, its file URL and the current activity, and passes non-HTTP paths straight to
 * callbackFileUrl. For HTTP URLs it shows a cancelable progress dialog and queues a DownloadTask;
 * that task's DownloadCallback later rewrites the content's file URL to the downloaded path and
 * calls callbackFileUrl. A failed step is signalled by calling onStart() on the callback, and a
 * result by onLoaded(path).
 */
package com.bytedance.ug.sdk.share.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.dialog.CancelableDialog;
import com.bytedance.ug.sdk.share.callback.StringLoadCallback;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.impl.utils.FileUtils;
import com.bytedance.ug.sdk.share.impl.utils.UrlUtils;

import java.lang.ref.WeakReference;

/**
 * file分享类
 */
public class FileShareHelper {

    private FileShareHelper() {
    }

    /**
     * The holder class creates the single instance on the first getInstance() call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static FileShareHelper instance = new FileShareHelper();
    }

    public static FileShareHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 网络文件先下载再回调本地路径，下载期间展示进度框；其他路径直接回调
     *
     * @param shareContent 分享文件时的数据模型
     * @param callback     文件路径回调
     */
    public void shareFile(final ShareContent shareContent, final StringLoadCallback callback) {

        if (shareContent == null) {
            if (callback != null) {
                callback.onStart();
            }
            return;
        }

        String fileUrl = shareContent.getFileUrl();
        if (TextUtils.isEmpty(fileUrl)) {
            if (callback != null) {
                callback.onStart();
            }
            return;
        }

        if (ShareManager.getInstance().getCurrentActivity() == null) {
            if (callback != null) {
                callback.onStart();
            }
            return;
        }

        // A local path, or any URL that UrlUtils does not see as HTTP, needs no download and is
        // passed through unchanged.
        if (!UrlUtils.isHttpUrl(fileUrl)) {
            callbackFileUrl(shareContent, callback);
            return;
        }

        final Activity currentActivity = ShareManager.getInstance().getCurrentActivity();
        if (shareContent != null && !TextUtils.isEmpty(shareContent.getFileUrl()) && currentActivity != null) {
            // A dialog set on the content takes precedence over the default one from ShareManager.
            CancelableDialog dialog = shareContent.getDownloadProgressDialog();
            if (dialog == null) {
                dialog = ShareManager.getInstance().getDownloadProgressDialog(currentActivity);
                // With no dialog at all, nothing is downloaded and the failure is reported through onStart().
                if (dialog == null) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    return;
                }
            }
            // Only a weak reference goes into the task, so the download does not keep the dialog
            // or its activity alive.
            final WeakReference<CancelableDialog> dialogRef = new WeakReference<>(dialog);

            final String saveDir = FileUtils.getShareCacheDir();

            final String name = shareContent.getFileName();

            final String downloadUrl = shareContent.getFileUrl();
            // Cancelling the dialog calls ShareManager.dispatchShare with the same name, directory
            // and URL; the effect of that call on the running download is decided inside
            // ShareManager.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    ShareManager.getInstance().dispatchShare(shareContent, name, saveDir, downloadUrl);
                }
            });

            // The download runs through ShareManager.execute, so this method returns before it
            // ends and the result arrives later through DownloadCallback.
            ShareManager.getInstance().execute(new DownloadTask(this, shareContent, name, saveDir, downloadUrl, dialogRef, callback, currentActivity));

        } else {
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    /**
     * Package-private so DownloadCallback can deliver a downloaded path through the same route as
     * a local file. With a null callback nothing is reported, and an empty file URL is reported as
     * onStart().
     */
    final void callbackFileUrl(ShareContent shareContent, StringLoadCallback callback) {
        if (shareContent == null) {
            if (callback != null) {
                callback.onStart();
            }
            return;
        }

        if (callback != null) {

            if (!TextUtils.isEmpty(shareContent.getFileUrl())) {
                callback.onLoaded(shareContent.getFileUrl());

            } else {
                callback.onStart();
            }
        }

    }

    /**
     * An exception from dismiss is printed and ignored, so the rest of the calling event handler
     * still runs.
     */
    static void dismissDialog(CancelableDialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
