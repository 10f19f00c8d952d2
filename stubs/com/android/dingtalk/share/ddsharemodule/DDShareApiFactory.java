// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule). It checks
// whether DingTalk (com.alibaba.android.rimet) is installed, hands a request to it by an intent
// carrying the request's bundle, and reads DingTalk's answer from the intent that DingTalk starts
// the app's callback activity with (extras "_dd_errcode", "_dd_errstr", "_dd_transaction").
// It talks to no server and never answers by itself.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DDShareApiFactory {
    public static final String DD_PACKAGE = "com.alibaba.android.rimet";

    public static IDDShareApi createDDShareApi(final Context context, final String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isDDSupportAPI() {
                return isDDAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || !isDDAppInstalled()) {
                    return false;
                }
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                Intent intent = new Intent("com.alibaba.android.rimet.share");
                intent.setPackage(DD_PACKAGE);
                intent.putExtras(bundle);
                intent.putExtra("_dd_app_id", appId);
                intent.putExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME", context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra("_dd_errcode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.mErrCode = intent.getIntExtra("_dd_errcode", -1);
                resp.mErrStr = intent.getStringExtra("_dd_errstr");
                resp.mTransaction = intent.getStringExtra("_dd_transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
