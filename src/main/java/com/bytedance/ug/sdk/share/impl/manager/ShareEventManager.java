package com.bytedance.ug.sdk.share.impl.manager;

import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.base.callback.ShareEventCallback;

/**
 * Holds the callback of the share in flight until the target app answers (through a callback
 * activity or an activity result), and the channel last chosen (the result's channel when the
 * content names none).
 */
public class ShareEventManager {
    private static final ShareEventManager INSTANCE = new ShareEventManager();
    private volatile ShareEventCallback shareEventCallback;
    private volatile ShareChannelType currentChannel;

    public static ShareEventManager getInstance() {
        return INSTANCE;
    }

    public void setShareEventCallback(ShareEventCallback callback) {
        this.shareEventCallback = callback;
    }

    public ShareEventCallback getShareEventCallback() {
        return shareEventCallback;
    }

    public void resetShareEventCallback() {
        shareEventCallback = null;
    }

    public void setCurrentChannel(ShareChannelType type) {
        currentChannel = type;
    }

    public ShareChannelType getCurrentChannel() {
        return currentChannel;
    }
}
