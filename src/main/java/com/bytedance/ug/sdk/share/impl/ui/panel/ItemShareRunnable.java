/*
 * Runs on the main looper after ItemShareCallback posts it, and passes the interceptor's content
 * to the panel's performShare with the item and view captured at click time.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

class ItemShareRunnable implements Runnable {
    final ShareContent content;
    final ItemShareCallback callback;

    ItemShareRunnable(ItemShareCallback callback, ShareContent content) {
        this.callback = callback;
        this.content = content;
    }

    public void run() {
        callback.panel.performShare(callback.item, callback.view, content);
    }
}
