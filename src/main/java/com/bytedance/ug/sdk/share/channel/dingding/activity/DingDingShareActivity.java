package com.bytedance.ug.sdk.share.channel.dingding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.bytedance.ug.sdk.share.api.entity.ShareEvent;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.impl.registry.CallbackRegistry;
import com.bytedance.ug.sdk.share.impl.utils.PackageUtils;
import com.bytedance.ug.sdk.share.interfaces.callback.ShareCallback;

/**
 * Receives DingDing callbacks, turns them into a ShareEvent for the registered callback, then
 * closes.
 */
public class DingDingShareActivity extends Activity implements IDDAPIEventHandler {

    private IDDShareApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When handleIntent returns false or throws, the activity is finished. returnToHost still
        // runs after that.
        try {
            String appId = ShareManager.getInstance().getDingdingToken();
            api = DDShareApiFactory.createDDShareApi(this, appId, false);
            if (!api.handleIntent(getIntent(), this)) {
                // 销毁当前界面
                finish();
            }
        } catch (Exception e) {
            // 销毁当前界面
            finish();
        }
        returnToHost(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        returnToHost(intent);
    }

    private void returnToHost(Intent intent) {
        // Only an intent that carries the caller package extra triggers the jump back; other
        // intents leave the activity as is.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME"))) {
            return;
        }

        // getPackageName() is this app's own package, so the app is brought back to the front.
        final Intent launchIntent = PackageUtils.getLaunchIntent(this, getPackageName());
        // A failed launch is ignored and the activity is still finished.
        try {
            startActivity(launchIntent);
        } catch (Throwable e) {
            // do nothing
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //什么也不做
    }

    @Override
    public void onResp(BaseResp resp) {
        ShareEvent event = new ShareEvent(10014, ShareChannelType.DINGDING);
        // 0 maps to 10000, -2 to 10001, and every other code to 10002.
        switch (resp.mErrCode) {
            case 0:
                event.code = 10000;
                break;
            case -2:
                event.code = 10001;
                break;
            default:
                event.code = 10002;
                break;

        }
        event.message = resp.mErrStr;
        event.transaction = resp.mTransaction;
        // The callback is used once and then cleared. With none registered, the event is dropped.
        ShareCallback shareCallback = CallbackRegistry.getInstance().getCallback();
        if (shareCallback != null) {
            shareCallback.onShareResult(event);
            CallbackRegistry.getInstance().clearCallback();
        }
        // 销毁当前界面
        finish();
    }
}
