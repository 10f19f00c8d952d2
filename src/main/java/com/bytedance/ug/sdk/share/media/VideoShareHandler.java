/*
 * Saves a remote video to the video save directory and then offers it for sharing, or shares a
 * local video directly. shareVideo checks its input; for a remote URL whose download is not
 * intercepted, it asks ShareUtils.requestDownload to continue into downloadVideo, and every other
 * case goes straight to handleVideoShare. downloadVideo reuses an existing file of the same name
 * or submits a VideoDownloadTask. That task's DownloadCallback updates the progress dialog and,
 * after a configurable delay on the main-thread handler, dismisses it and calls handleVideoShare
 * with the local path. handleVideoShare registers the file with the media scanner, then either
 * opens the share channel or shows a continue-share dialog, capped by a count kept in shared
 * preferences.
 */
package com.bytedance.ug.sdk.share.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bytedance.ug.sdk.share.R;
import com.bytedance.ug.sdk.share.api.entity.DownloadStatus;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.base.callback.ContinueCallback;
import com.bytedance.ug.sdk.share.base.callback.DownloadListener;
import com.bytedance.ug.sdk.share.dialog.CancelableDialog;
import com.bytedance.ug.sdk.share.dialog.PreviewDialog;
import com.bytedance.ug.sdk.share.impl.event.ShareEventReporter;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.impl.store.VideoSaveRecord;
import com.bytedance.ug.sdk.share.impl.ui.video.VideoShareDialogController;
import com.bytedance.ug.sdk.share.impl.utils.FileNameUtils;
import com.bytedance.ug.sdk.share.impl.utils.FileUtils;
import com.bytedance.ug.sdk.share.impl.utils.SharePrefHelper;
import com.bytedance.ug.sdk.share.impl.utils.ShareUtils;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;
import com.bytedance.ug.sdk.share.impl.utils.UrlUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class VideoShareHandler {
    /**
     * Bound to the main looper so the delayed DismissDialogTask runs on the UI thread; the cancel
     * listener clears all of its pending callbacks, which covers every download started by this
     * instance.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    final void handleVideoShare(final Activity activity, final ShareContent content) {
        if (content == null) {
            return;
        }
        // The file at the current video URL is scanned with the mp4 MIME type so it shows up in
        // the media store; no completion callback is passed.
        MediaScannerConnection.scanFile(activity, new String[]{content.getVideoUrl()}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4")}, null);

        // 回调返回true时直接打开分享渠道，不再弹出继续分享弹窗
        if (content.getVideoDialogCallback() != null && content.getVideoDialogCallback().interceptShareDialog()) {
            ShareUtils.openShareChannel(activity, content.getShareChanelType());
            com.bytedance.ug.sdk.share.api.entity.ShareResultDispatcher.dispatchResult(10000, content);
            return;
        }

        // -1表示无限制，继续分享
        if (ShareManager.getInstance().getSaveVideoContinueShareDialogTimes() == -1) {
            showVideoShareDialog(activity, content);
        } else {
            // The number of continue-share dialogs already shown persists in shared preferences.
            // With a limit of 2, the first two calls read 0 and 1, store 1 and 2, and show the
            // dialog; the third reads 2, which is >= 2, so it opens the channel directly.
            final int times = SharePrefHelper.getInstance().getInt("show_share_video_continue_share_dialog", 0);
            if (times >= ShareManager.getInstance().getSaveVideoContinueShareDialogTimes()) {
                ShareUtils.openShareChannel(activity, content.getShareChanelType());

                com.bytedance.ug.sdk.share.api.entity.ShareResultDispatcher.dispatchResult(10000, content);
            } else {
                SharePrefHelper.getInstance().putInt("show_share_video_continue_share_dialog", times + 1);
                showVideoShareDialog(activity, content);
            }
        }
    }

    /**
     * Catches and prints any exception from dismiss, including one from a null dialog, so the
     * download callbacks are not interrupted.
     */
    static void dismissDialog(final CancelableDialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently, calling nothing, when the activity, content, URL, progress dialog or save
     * directory is missing.
     */
    private void downloadVideo(final Activity activity, final ShareContent content) {
        if (activity == null || content == null || TextUtils.isEmpty(content.getVideoUrl())) {
            return;
        }
        final String videoUrl = content.getVideoUrl();
        CancelableDialog dialog = content.getDownloadProgressDialog();
        if (dialog == null) {
            dialog = ShareManager.getInstance().getDownloadProgressDialog(activity);
            if (dialog == null) {
                return;
            }
        }

        final WeakReference<CancelableDialog> weakReference = new WeakReference<>(dialog);

        final String saveDir = FileUtils.getVideoSaveDir();
        if (TextUtils.isEmpty(saveDir)) {
            return;
        }
        // A non-empty content name wins; otherwise an id of 42 from generateId gives "42.mp4".
        final String fileName = !TextUtils.isEmpty(content.getVideoName()) ? content.getVideoName() : String.format(Locale.getDefault(), "%d.mp4", FileNameUtils.generateId(videoUrl, saveDir));

        final String filePath = saveDir + File.separator + fileName;
        final File file = new File(filePath);
        // When a file with this name already exists, nothing is downloaded: the file is rescanned,
        // marked in VideoSaveRecord and shared from its local path at once.
        if (file.exists()) {
            FileUtils.notifyMediaScan(activity, filePath, false);
            VideoSaveRecord.getInstance().mark(fileName, false);
            content.setVideoUrl(filePath);
            handleVideoShare(activity, content);
            return;
        }

        // Cancelling calls dispatchShare with the task's arguments and drops pending main-handler
        // messages, so a queued DismissDialogTask cannot start the share after cancellation.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ShareManager.getInstance().dispatchShare(content, fileName, saveDir, videoUrl);
                mainHandler.removeCallbacksAndMessages(null);
            }
        });
        ShareManager.getInstance().execute(new VideoDownloadTask(this, content, fileName, saveDir, videoUrl, weakReference, activity, filePath));

    }

    /**
     * The content's preview dialog wins over ShareManager's; with neither, nothing is shown and no
     * channel is opened.
     */
    private void showVideoShareDialog(Activity activity, ShareContent content) {

        PreviewDialog dialog = content.getVideoShareDialog();
        if (dialog == null) {
            dialog = ShareManager.getInstance().getVideoShareDialog(activity);
            if (dialog == null) {
                return;
            }
        }

        final VideoShareDialogController videoHelper = new VideoShareDialogController(activity, content, dialog);
        videoHelper.show();
    }

    /**
     * Returns false only when the content, video URL or current activity is missing; true means
     * the flow was started, not that sharing finished.
     */
    public boolean shareVideo(final ShareContent content) {
        if (content == null) {
            return false;
        }

        final String videoUrl = content.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }

        final Activity activity = ShareManager.getInstance().getCurrentActivity();

        if (activity == null) {
            return false;
        }

        // A remote URL is downloaded only when no dialog callback intercepts the download, and
        // downloadVideo runs only if requestDownload calls onContinue. When the download is
        // intercepted, the remote URL goes unchanged to handleVideoShare.
        if (UrlUtils.isRemoteUrl(videoUrl)
                && (content.getVideoDialogCallback() == null || !content.getVideoDialogCallback().interceptDownload())) {
            ShareUtils.requestDownload(activity, content, new ContinueCallback() {
                @Override
                public void onContinue() {
                    downloadVideo(activity, content);
                }
            });
            return true;
        }
        handleVideoShare(activity, content);
        return true;
    }

    /**
     * Same shape as a save task, but the target file path is computed once up front and reused for
     * the media scan and for the shared URL.
     */
    class VideoDownloadTask implements Runnable {
        final ShareContent content;
        final String fileName;
        final String saveDir;
        final String videoUrl;
        final WeakReference<CancelableDialog> weakReference;
        final Activity activity;
        final String filePath;
        final VideoShareHandler handler;

        VideoDownloadTask(VideoShareHandler handler, ShareContent content, String fileName, String saveDir, String videoUrl, WeakReference<CancelableDialog> weakReference, Activity activity, String filePath) {
            this.handler = handler;
            this.content = content;
            this.fileName = fileName;
            this.saveDir = saveDir;
            this.videoUrl = videoUrl;
            this.weakReference = weakReference;
            this.activity = activity;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            // Captured so each callback can report the milliseconds elapsed since the download was
            // dispatched.
            final long startTime = System.currentTimeMillis();
            ShareManager.getInstance().dispatchShareWithCallback(content, fileName, saveDir, videoUrl, new DownloadCallback(this, startTime));
        }


        /**
         * Reports use code 0 for success, 1 for failure and 2 for cancel, and the dialog is
         * reached only through the weak reference.
         */
        class DownloadCallback implements DownloadListener {
            final VideoDownloadTask task;
            final long startTime;

            DownloadCallback(VideoDownloadTask task, long startTime) {
                this.task = task;
                this.startTime = startTime;
            }

            @Override
            public void onSuccess() {
                if (task.weakReference != null && task.weakReference.get() != null) {
                    // Sets the dialog to 100 with the same call used for progress updates, before
                    // the delayed dismissal.
                    task.weakReference.get().setDialogType(100);
                }
                if (task.content != null && task.content.getEventCallBack() != null) {
                    task.content.getEventCallBack().onDownloadEvent(DownloadStatus.SUCCESS, videoUrl, task.content);
                }
                ShareEventReporter.reportDownloadResult(0, task.videoUrl, System.currentTimeMillis() - startTime);
                ShareEventReporter.reportDownloadMonitor(0, task.videoUrl, System.currentTimeMillis() - startTime);
                FileUtils.notifyMediaScan(task.activity, task.filePath, false);
                VideoSaveRecord.getInstance().mark(task.fileName, false);
                // The share is deferred by ShareManager's download-success delay, in milliseconds,
                // on the main looper; cancelling the dialog within that window removes the posted
                // task.
                task.handler.mainHandler.postDelayed(new DismissDialogTask(this), ShareManager.getInstance().getDownloadSuccessShareDelay());
            }

            @Override
            public void onProgress(int progress) {
                if (task.weakReference != null && task.weakReference.get() != null) {
                    task.weakReference.get().setDialogType(progress);
                }
            }

            @Override
            public void onFailed(Throwable th) {
                if (task.content != null) {
                    if (task.content != null && task.content.getEventCallBack() != null) {
                        task.content.getEventCallBack().onDownloadEvent(DownloadStatus.FAILED, videoUrl, task.content);
                    }
                }
                ShareEventReporter.reportDownloadResult(1, task.videoUrl, System.currentTimeMillis() - startTime);
                ShareEventReporter.reportDownloadMonitor(1, task.videoUrl, System.currentTimeMillis() - startTime);

                // Failure and cancel end with the dialog dismissed and a toast; handleVideoShare
                // is not called on either path.
                if (task.weakReference != null && task.weakReference.get() != null) {
                    dismissDialog(task.weakReference.get());
                }

                ToastUtils.showToast(task.activity, 5, R.string.share_sdk_video_share_save_failed);
            }

            @Override
            public void onCanceled() {
                if (task.content != null && task.content.getEventCallBack() != null) {
                    task.content.getEventCallBack().onDownloadEvent(DownloadStatus.CANCELED, videoUrl, task.content);
                }
                ShareEventReporter.reportDownloadResult(2, task.videoUrl, System.currentTimeMillis() - startTime);

                if (task.weakReference != null && task.weakReference.get() != null) {
                    dismissDialog(task.weakReference.get());

                }
                ToastUtils.showToast(task.activity, 6, R.string.share_sdk_video_share_save_failed);
            }

            @Override
            public void onStart() {
                if (task.content != null && task.content.getEventCallBack() != null) {
                    task.content.getEventCallBack().onDownloadEvent(DownloadStatus.START, videoUrl, task.content);
                }

                if (task.weakReference != null && task.weakReference.get() != null) {
                    task.weakReference.get().show();

                }
            }

            /**
             * Runs on the main thread after the success delay: it dismisses the dialog, then
             * shares the saved file.
             */
            class DismissDialogTask implements Runnable {

                final DownloadCallback callback;

                DismissDialogTask(DownloadCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    if (callback.task.weakReference != null && callback.task.weakReference.get() != null) {
                        dismissDialog(callback.task.weakReference.get());
                    }

                    if (callback.task.content != null) {
                        // The URL must be rewritten first because handleVideoShare scans and
                        // shares whatever content.getVideoUrl() holds, which would otherwise still
                        // be the remote URL.
                        callback.task.content.setVideoUrl(callback.task.filePath);
                        callback.task.handler.handleVideoShare(callback.task.activity, callback.task.content);
                    }
                }
            }
        }
    }
}
