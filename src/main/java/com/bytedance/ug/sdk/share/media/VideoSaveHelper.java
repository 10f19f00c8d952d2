/*
 * Routes a ShareContent's video to a share channel, downloading it first when its URL is remote.
 * shareVideo checks the content, its URL and ShareManager's current activity; if any is missing it
 * calls listener.onStart (when a listener is given) and stops. A local URL goes straight to
 * shareWithoutDownload, and a remote one goes to downloadAndShare, which picks a progress dialog
 * and submits a VideoSaveTask through ShareManager.execute. The task's VideoSaveCallback drives
 * the dialog and reports download events. On success it overwrites the content's video URL with
 * the saved file path and calls shareWithoutDownload, so the same ShareContent object is shared
 * and mutated across the whole flow.
 */
package com.bytedance.ug.sdk.share.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.R;
import com.bytedance.ug.sdk.share.api.entity.DownloadStatus;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.base.callback.DownloadListener;
import com.bytedance.ug.sdk.share.dialog.CancelableDialog;
import com.bytedance.ug.sdk.share.callback.StringListener;
import com.bytedance.ug.sdk.share.impl.event.ShareEventReporter;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.impl.utils.FileNameUtils;
import com.bytedance.ug.sdk.share.impl.utils.FileUtils;
import com.bytedance.ug.sdk.share.impl.utils.ShareUtils;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;
import com.bytedance.ug.sdk.share.impl.utils.UrlUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class VideoSaveHelper {

    /**
     * With a listener, a non-empty video URL is handed to onResult and an empty one leads to
     * onStart; no channel is opened here in that case. Without a listener, the content's share
     * channel is opened on the activity and a result of 10000 is notified for the content. Null
     * content does nothing and calls no listener.
     */
    final void shareWithoutDownload(final Activity activity, final ShareContent content, StringListener listener) {
        if (content == null) {
            return;
        }
        if (listener != null) {
            if (!TextUtils.isEmpty(content.getVideoUrl())) {
                listener.onResult(content.getVideoUrl());
            } else {
                listener.onStart();
            }
        } else {
            ShareUtils.openShareChannel(activity, content.getShareChanelType());

            com.bytedance.ug.sdk.share.api.entity.ShareResult.notifyResult(10000, content);
        }
    }

    /**
     * Any exception thrown by dismiss, including one from a null dialog, is caught and printed so
     * it does not escape into a download callback.
     */
    static void dismissDialog(final CancelableDialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same fallback as shareVideo: a null content, an empty URL, no current activity or
     * no available dialog calls listener.onStart and returns without downloading.
     */
    private void downloadAndShare(final ShareContent content, StringListener listener) {
        final Activity activity = ShareManager.getInstance().getCurrentActivity();
        if (content == null || TextUtils.isEmpty(content.getVideoUrl()) || activity == null) {
            if (listener != null) {
                listener.onStart();
            }
            return;
        }
        final String videoUrl = content.getVideoUrl();
        // The content's own progress dialog takes precedence, and ShareManager's dialog for the
        // activity is used only when the content supplies none.
        CancelableDialog dialog = content.getDownloadProgressDialog();
        if (dialog == null) {
            dialog = ShareManager.getInstance().getDownloadProgressDialog(activity);
            if (dialog == null) {
                if (listener != null) {
                    listener.onStart();
                }
                return;
            }
        }

        // The task holds the dialog only weakly, so every callback checks get() for null before
        // touching it.
        WeakReference<CancelableDialog> weakReference = new WeakReference<>(dialog);

        final String saveDir = FileUtils.getVideoTempDir();
        // A non-empty video name from the content is used as is; otherwise the name comes from
        // FileNameUtils.generateId, so an id of 42 gives "42.mp4". The same name and temp dir are
        // later joined into the local path that the success callback shares.
        final String fileName = !TextUtils.isEmpty(content.getVideoName()) ? content
                .getVideoName() : String.format(Locale.getDefault(), "%d.mp4", FileNameUtils.generateId(videoUrl, saveDir));

        // Cancelling the dialog calls dispatchShare with the same content, file name, directory
        // and URL as the running task.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ShareManager.getInstance().dispatchShare(content, fileName, saveDir, videoUrl);
            }
        });

        ShareManager.getInstance().execute(new VideoSaveTask(this, content, fileName, saveDir, videoUrl, weakReference, activity, listener));
    }

    public void shareVideo(final ShareContent content, StringListener listener) {
        if (content == null) {
            if (listener != null) {
                listener.onStart();
            }
            return;
        }
        final String videoUrl = content.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            if (listener != null) {
                listener.onStart();
            }
            return;
        }

        Activity activity = ShareManager.getInstance().getCurrentActivity();

        if (activity == null) {
            if (listener != null) {
                listener.onStart();
            }
            return;

        }

        if (!UrlUtils.isRemoteUrl(videoUrl)) {
            shareWithoutDownload(activity, content, listener);
            return;
        }

        downloadAndShare(content, listener);
    }


    /**
     * Carries everything one download needs so the Runnable can run apart from the calling method;
     * the helper reference lets the callback re-enter shareWithoutDownload.
     */
    class VideoSaveTask implements Runnable {
        final ShareContent content;
        final String fileName;
        final String saveDir;
        final String videoUrl;
        final WeakReference<CancelableDialog> weakReference;
        final Activity activity;
        final StringListener listener;
        final VideoSaveHelper helper;

        VideoSaveTask(VideoSaveHelper helper, ShareContent content, String fileName, String saveDir, String videoUrl, WeakReference<CancelableDialog> weakReference, Activity activity, StringListener listener) {
            this.helper = helper;
            this.content = content;
            this.fileName = fileName;
            this.saveDir = saveDir;
            this.videoUrl = videoUrl;
            this.weakReference = weakReference;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Captured here so each callback can report the milliseconds elapsed since the task
            // began.
            final long startTime = System.currentTimeMillis();

            ShareManager.getInstance().dispatchShareWithCallback(content, fileName, saveDir, videoUrl, new VideoSaveCallback(this, startTime));

        }


        /**
         * Turns download lifecycle events into event-callback notifications, reports and dialog
         * updates; reports use code 0 for success, 1 for failure and 2 for cancel.
         */
        class VideoSaveCallback implements DownloadListener {
            final VideoSaveTask task;
            final long startTime;

            VideoSaveCallback(VideoSaveTask task, long startTime) {
                this.task = task;
                this.startTime = startTime;
            }

            @Override
            public void onSuccess() {
                if (task.content != null && task.content.getEventCallBack() != null) {
                    task.content.getEventCallBack().onDownloadEvent(DownloadStatus.SUCCESS, videoUrl, task.content);
                }
                ShareEventReporter.reportDownloadResult(0, task.videoUrl, System.currentTimeMillis() - startTime);
                ShareEventReporter.reportDownloadMonitor(0, task.videoUrl, System.currentTimeMillis() - startTime);

                // Built from the same dir and name the task was given, e.g. "/cache/video" and
                // "42.mp4" give "/cache/video/42.mp4".
                final String filePath = task.saveDir + File.separator + task.fileName;

                if (task.content != null) {
                    // Replacing the URL with the local path makes shareWithoutDownload take its
                    // non-empty-URL branch, so a listener receives the file path rather than the
                    // remote URL.
                    task.content.setVideoUrl(filePath);
                    task.helper.shareWithoutDownload(task.activity, task.content, task.listener);
                }
                if (task.weakReference != null && task.weakReference.get() != null) {
                    dismissDialog(task.weakReference.get());
                }

            }

            @Override
            public void onProgress(int progress) {

                // The raw progress value is forwarded to the dialog through setDialogType.
                if (task.weakReference != null && task.weakReference.get() != null) {
                    task.weakReference.get().setDialogType(progress);
                }

            }

            @Override
            public void onFailed(Throwable th) {
                if (task.content != null && task.content.getEventCallBack() != null) {
                    task.content.getEventCallBack().onDownloadEvent(DownloadStatus.FAILED, videoUrl, task.content);
                }
                ShareEventReporter.reportDownloadResult(1, task.videoUrl, System.currentTimeMillis() - startTime);
                ShareEventReporter.reportDownloadMonitor(1, task.videoUrl, System.currentTimeMillis() - startTime);
                if (task.weakReference != null && task.weakReference.get() != null) {
                    dismissDialog(task.weakReference.get());
                }
                // Failure, like cancel, ends with listener.onStart, the same fallback used for
                // invalid input, followed by a save-failed toast.
                if (task.listener != null) {
                    task.listener.onStart();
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
                if (task.listener != null) {
                    task.listener.onStart();
                }
                ToastUtils.showToast(task.activity, 6, R.string.share_sdk_video_share_save_failed);
            }

            @Override
            public void onStart() {
                // The dialog is shown only when the download reports its start, not when the task
                // is submitted.
                if (task.content != null && task.content.getEventCallBack() != null) {
                    task.content.getEventCallBack().onDownloadEvent(DownloadStatus.START, videoUrl, task.content);
                }

                if (task.weakReference != null && task.weakReference.get() != null) {
                    task.weakReference.get().show();
                }
            }
        }
    }
}
