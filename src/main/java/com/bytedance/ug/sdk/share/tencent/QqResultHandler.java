/*
 * Turns the QQ SDK's complete, error and cancel callbacks into QQ-channel ShareResult codes. Each
 * result goes to the ShareEventCallback held by ShareEventManager, which is then cleared so a
 * share reports once. onActivityResult forwards activity results to Tencent.onActivityResultData
 * with the same static listener that QqShareChannel passes to shareToQQ. That way the outcome
 * arrives here whichever route delivers it.
 */
package com.bytedance.ug.sdk.share.tencent;

import android.content.Intent;

import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.base.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelHandler;
import com.bytedance.ug.sdk.share.impl.manager.ShareEventManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqResultHandler implements ChannelHandler {

    /**
     * Static, so every handler instance and QqShareChannel share one listener; it keeps no state
     * of its own between calls.
     */
    public static IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // Success maps to 10000, with the SDK's response object as text for the message.
            ShareResult result = new ShareResult(10000, ShareChannelType.QQ);
            result.message = o.toString();
            ShareEventCallback callback = ShareEventManager.getInstance().getShareEventCallback();
            if (callback != null) {
                callback.onShareResult(result);
                ShareEventManager.getInstance().resetShareEventCallback();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Errors map to 10002; the error message and detail are joined with no separator, and
            // the numeric code is not put in the result.
            ShareResult result = new ShareResult(10002, ShareChannelType.QQ);
            int errorCode = uiError.errorCode;
            result.message = uiError.errorMessage + uiError.errorDetail;
            ShareEventCallback callback = ShareEventManager.getInstance().getShareEventCallback();
            if (callback != null) {
                callback.onShareResult(result);
                ShareEventManager.getInstance().resetShareEventCallback();
            }
        }

        @Override
        public void onCancel() {
            // Cancel maps to 10001 and carries no message.
            ShareResult result = new ShareResult(10001, ShareChannelType.QQ);
            ShareEventCallback callback = ShareEventManager.getInstance().getShareEventCallback();
            if (callback != null) {
                callback.onShareResult(result);
                ShareEventManager.getInstance().resetShareEventCallback();
            }
        }
    };

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
