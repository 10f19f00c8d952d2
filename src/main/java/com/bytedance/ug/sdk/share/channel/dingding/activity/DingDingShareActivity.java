/*
 * Receives DingDing's callbacks after a share. onCreate builds an IDDShareApi with the
 * ShareManager token and lets it dispatch the launching intent to onReq or onResp. onResp converts
 * the SDK result into a ShareResult, passes it to the registered ShareEventCallback and closes the
 * activity. Separately, returnToHost relaunches the host app when the intent carries the
 * app-package extra.
 */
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
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.impl.manager.ShareEventManager;
import com.bytedance.ug.sdk.share.impl.utils.PackageUtils;
import com.bytedance.ug.sdk.share.base.callback.ShareEventCallback;

public class DingDingShareActivity extends Activity implements IDDAPIEventHandler {

    private IDDShareApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String appId = ShareManager.getInstance().getDingdingToken();
            api = DDShareApiFactory.createDDShareApi(this, appId, false);
            // If handleIntent returns false or building the API throws, the activity is finished;
            // returnToHost below still runs in both cases.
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
        // Only an intent with a non-empty value for this extra triggers the return; a null intent
        // or a missing extra leaves the activity as it is.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME"))) {
            return;
        }

        // getPackageName is this app's own package, so the launch intent brings the host app
        // forward. A start failure is swallowed and the activity still finishes.
        final Intent launchIntent = PackageUtils.getLaunchIntent(this, getPackageName());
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
        ShareResult event = new ShareResult(10014, ShareChannelType.DINGDING);
        // SDK code 0 maps to 10000, -2 maps to 10001 and every other value maps to 10002, while
        // the raw code is kept in detailErrorCode; for example, mErrCode -3 gives errorCode 10002
        // with detailErrorCode -3.
        switch (resp.mErrCode) {
            case 0:
                event.errorCode = 10000;
                break;
            case -2:
                event.errorCode = 10001;
                break;
            default:
                event.errorCode = 10002;
                break;

        }
        event.message = resp.mErrStr;
        event.detailErrorCode = resp.mErrCode;
        event.extra = resp.mTransaction;
        ShareEventCallback shareCallback = ShareEventManager.getInstance().getShareEventCallback();
        // With no callback registered the result is dropped; otherwise it is delivered and the
        // callback is reset through ShareEventManager.
        if (shareCallback != null) {
            shareCallback.onShareResult(event);
            ShareEventManager.getInstance().resetShareEventCallback();
        }
        // 销毁当前界面
        finish();
    }
}
