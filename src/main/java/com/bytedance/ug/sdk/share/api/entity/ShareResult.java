package com.bytedance.ug.sdk.share.api.entity;

import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.base.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.impl.manager.ShareEventManager;

/**
 * Outcome of one share. errorCode carries the result (10000 success, 10001 cancel, 10002
 * failure, other 100xx codes for checks that failed before the target app was reached);
 * detailErrorCode keeps the target app's own code.
 */
public class ShareResult {
    public int errorCode;
    public int detailErrorCode;
    public String message;
    public String extra;
    public ShareChannelType channelType;

    public ShareResult(int errorCode, ShareChannelType channelType) {
        this.errorCode = errorCode;
        this.channelType = channelType;
    }

    /**
     * Hands the code to the content's event callback, or, without one, to the callback waiting in
     * ShareEventManager; the waiting callback is then cleared.
     */
    public static void notifyResult(int errorCode, ShareContent content) {
        ShareChannelType type = content != null ? content.getShareChanelType() : null;
        ShareResult result = new ShareResult(errorCode, type != null ? type : ShareEventManager.getInstance().getCurrentChannel());
        ShareEventCallback callback = content != null ? content.getEventCallBack() : null;
        if (callback == null) {
            callback = ShareEventManager.getInstance().getShareEventCallback();
        }
        ShareEventManager.getInstance().resetShareEventCallback();
        if (callback != null) {
            callback.onShareResult(result);
        }
    }
}
