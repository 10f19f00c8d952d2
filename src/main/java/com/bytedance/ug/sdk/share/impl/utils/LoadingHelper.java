/*
 * Every change to dialog and pending runs on the main thread through HANDLER, so one thread owns
 * that state. showLoading first cancels any pending or shown view, then schedules pending after
 * the configured delay. dismissLoading removes pending when the load ends early, so nothing
 * appears, or dismisses the shown view; at most one view is tracked.
 */
package com.bytedance.ug.sdk.share.impl.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.dialog.SimpleDialog;
import com.bytedance.ug.sdk.share.manager.ShareManager;

/**
 * Shows the share progress view while an image loads: the content's own view, else the host's.
 * It appears only after the configured delay, so fast loads show nothing.
 */
public class LoadingHelper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static SimpleDialog dialog;
    private static Runnable pending;

    public static void showLoading(final ShareContent content) {
        HANDLER.post(() -> {
            dismissNow();
            // pending clears itself before showing, so a later dismiss does not remove a run that
            // has already happened.
            pending = () -> {
                pending = null;
                SimpleDialog view = content != null ? content.getShareProgressView() : null;
                Activity activity = ShareManager.getInstance().getCurrentActivity();
                // The host's view needs a current activity; with neither view nor activity nothing
                // is shown.
                if (view == null && activity != null) {
                    view = ShareManager.getInstance().getShareProgressView(activity);
                }
                if (view != null) {
                    // The view is tracked before show, so dismissNow still reaches it if show
                    // throws.
                    dialog = view;
                    try {
                        view.show();
                    } catch (Throwable e) {
                        Logger2.error(e.toString());
                    }
                }
            };
            HANDLER.postDelayed(pending, ShareManager.getInstance().getImageDownloadLoadingDelay());
        });
    }

    public static void dismissLoading() {
        // Posting keeps the dismiss after any earlier showLoading post still waiting in the queue.
        HANDLER.post(LoadingHelper::dismissNow);
    }

    private static void dismissNow() {
        if (pending != null) {
            HANDLER.removeCallbacks(pending);
            pending = null;
        }
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Throwable e) {
                Logger2.error(e.toString());
            }
            dialog = null;
        }
    }
}
