/*
 * Does for custom, non-channel panel items what ChannelShareCallback does for channels. An
 * interceptor that took over a click can call executeShare with its own content, and the share is
 * then posted to the main looper as an ItemShareRunnable.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.PanelItem;
import com.bytedance.ug.sdk.share.interfaces.callback.ExecuteShareCallback;

class ItemShareCallback implements ExecuteShareCallback {
    final SharePanel2 panel;
    final PanelItem item;
    final View view;

    ItemShareCallback(SharePanel2 panel, PanelItem item, View view) {
        this.panel = panel;
        this.item = item;
        this.view = view;
    }

    @Override
    public void executeShare(ShareContent applyContent) {
        new Handler(Looper.getMainLooper()).post(new ItemShareRunnable(ItemShareCallback.this, applyContent));
    }
}
