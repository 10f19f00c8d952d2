/*
 * Lets an outside share interceptor resume a channel share later. executeShare posts a
 * ChannelShareRunnable to the main looper, and that runnable calls the panel's performShare with
 * the channel and view captured at click time.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.PanelItem;
import com.bytedance.ug.sdk.share.interfaces.callback.ExecuteShareCallback;

class ChannelShareCallback implements ExecuteShareCallback {
    final SharePanel2 panel;
    final PanelItem channel;
    final View view;

    ChannelShareCallback(SharePanel2 panel, PanelItem channel, View view) {
        this.panel = panel;
        this.channel = channel;
        this.view = view;
    }

    @Override
    public void executeShare(ShareContent content) {
       // Posting to the main looper means the interceptor may call this from any thread, while the
       // share itself still runs on the UI thread.
       new Handler(Looper.getMainLooper()).post(new ChannelShareRunnable(ChannelShareCallback.this, content));
    }
}
