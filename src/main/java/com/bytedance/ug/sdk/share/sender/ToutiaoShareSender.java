/*
 * Turns three overridden callbacks into one result report for the Toutiao channel. e passes 0, b
 * passes 1 and d passes 2 to reportChannelResult, which maps them to error codes 10000, 10001 and
 * 10002 on a new ShareResult. The result goes to the callback held by ShareEventManager, and that
 * callback is then reset.
 */
package com.bytedance.ug.sdk.share.sender;

import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.impl.manager.ShareEventManager;
import com.bytedance.ug.sdk.share.base.callback.ShareEventCallback;

public class ToutiaoShareSender extends com.bytedance.wttsharesdk.a {

    /**
     * errCode is passed by d but is not read here. Only result picks the code.
     */
    private void reportChannelResult(int result, int errCode) {
        ShareResult shareResult = new ShareResult(10014, ShareChannelType.TOUTIAO);
        if (result == 0) {
            shareResult.errorCode = 10000;
        } else if (result == 1) {
            shareResult.errorCode = 10001;
        } else {
            // Any result other than 0 or 1 lands here, for example the 2 passed by d.
            shareResult.errorCode = 10002;
        }
        ShareEventCallback resultListener = ShareEventManager.getInstance().getShareEventCallback();
        // With no callback stored, the result is dropped and nothing is reset.
        if (resultListener != null) {
            resultListener.onShareResult(shareResult);
            ShareEventManager.getInstance().resetShareEventCallback();
        }
    }

    @Override
    public void e() {
        reportChannelResult(0, 0);
    }

    @Override
    public void d(int errCode) {
        reportChannelResult(2, errCode);
    }

    @Override
    public void b() {
        reportChannelResult(1, 0);
    }

}
