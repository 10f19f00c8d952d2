/*
 * Carries an interceptor's chosen content back to the panel and, when run on the main looper,
 * shares it through the callback's stored channel and view.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

class ChannelShareRunnable implements Runnable {
    final ShareContent content;
    final ChannelShareCallback callback;

    ChannelShareRunnable(ChannelShareCallback callback, ShareContent content) {
        this.callback = callback;
        this.content = content;
    }

    public void run() {
        callback.panel.performShare(callback.channel, callback.view, content);
    }
}
