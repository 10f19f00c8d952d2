/*
 * Receives a share response intent and turns the share API's answer into a Feishu ShareResult for
 * the ShareEventCallback held by ShareEventManager. onCreate passes the intent to handleIntent
 * with this activity as the listener, and onResponse then maps the code, reports the result,
 * clears the callback and finishes. If handleIntent throws, onCreate reports 10014 itself, unless
 * onResponse already ran, and then finishes. The callback is shared state and is reset after each
 * report, so one share is reported at most once.
 */
package com.bytedance.ug.sdk.share.lark;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.base.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.impl.manager.ShareEventManager;
import com.ss.android.lark.share.ShareApiFactory;
import com.ss.android.lark.share.ShareResponseListener;
import com.ss.android.lark.share.e.BaseResp;

public class LarkShareActivity extends Activity implements ShareResponseListener {

    // Set once a response is handled, so a callback that throws there is not called again.
    private boolean responded;

    /**
     * Maps the response code to a share result code: 0 gives 10000, -2 gives 10001 and -3 gives
     * 10002. For example, errorCode -2 yields 10001, with errorStr as the message and the
     * transaction as extra.
     */
    @Override
    public void onResponse(BaseResp response) {
        responded = true;
        // 10014 stays the code for any response.errorCode other than 0, -2 or -3.
        ShareResult result = new ShareResult(10014, ShareChannelType.FEISHU);
        switch (response.errorCode) {
            case 0:
                result.errorCode = 10000;
                break;
            case -2:
                result.errorCode = 10001;
                break;
            case -3:
                result.errorCode = 10002;
                break;
        }
        result.message = response.errorStr;
        result.extra = response.transaction;
        switch (response.errorCode) {
            case 0:
                break;
            case -2:
                break;
            case -3:
                break;
        }
        ShareEventCallback callback = ShareEventManager.getInstance().getShareEventCallback();
        if (callback != null) {
            callback.onShareResult(result);
            // Cleared after delivery, so the exception path in onCreate finds no callback and does
            // not report a second time.
            ShareEventManager.getInstance().resetShareEventCallback();
        }
        // Runs whether or not a callback was registered, so the activity never stays open after a
        // response.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the status bar translucent while this short-lived activity is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // finish() is called from a(...), or below if handling the intent throws.
        try {
            ShareApiFactory.create(this).handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            ShareEventCallback callback = ShareEventManager.getInstance().getShareEventCallback();
            if (!responded && callback != null) {
                callback.onShareResult(new ShareResult(10014, ShareChannelType.FEISHU));
                ShareEventManager.getInstance().resetShareEventCallback();
            }
            finish();
        }
    }
}
