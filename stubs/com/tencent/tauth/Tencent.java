// Stand-in for the Tencent open SDK (com.tencent.tauth.Tencent). It checks whether QQ
// (com.tencent.mobileqq or com.tencent.qqlite) is installed, hands a share to QQ by
// startActivityForResult with the share bundle (request codes 10103 QQ, 10104 Qzone), and turns
// the activity result that QQ sends back into the listener call: RESULT_OK with extra
// "key_error_code" 0 (or absent) = onComplete(the "key_response" extra), another code = onError,
// RESULT_CANCELED = onCancel. It talks to no server.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.qqlite"};
    private static final Map<Integer, IUiListener> LISTENERS = new HashMap<>();

    private final String appId;
    private final String authority;

    private Tencent(String appId, String authority) {
        this.appId = appId;
        this.authority = authority;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, authority);
    }

    public boolean isQQInstalled(Context context) {
        return qqPackage(context) != null;
    }

    private static String qqPackage(Context context) {
        for (String pkg : QQ_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next one
            }
        }
        return null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQQ", params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQzone", params, listener, REQUEST_QZONE_SHARE);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "publishToQzone", params, listener, REQUEST_QZONE_SHARE);
    }

    private void send(Activity activity, String action, Bundle params, IUiListener listener, int requestCode) {
        String pkg = qqPackage(activity);
        if (pkg == null) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not installed", action));
            }
            return;
        }
        synchronized (LISTENERS) {
            LISTENERS.put(requestCode, listener);
        }
        Intent intent = new Intent("com.tencent.open.action." + action);
        intent.setPackage(pkg);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        intent.putExtra("file_provider_authority", authority);
        intent.putExtra("package_name", activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        synchronized (LISTENERS) {
            if (listener == null || LISTENERS.get(requestCode) != listener) {
                return false;
            }
            LISTENERS.remove(requestCode);
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        int code = data != null ? data.getIntExtra("key_error_code", 0) : 0;
        if (resultCode == Activity.RESULT_OK && code == 0) {
            String response = data != null ? data.getStringExtra("key_response") : null;
            listener.onComplete(response != null ? response : "");
        } else {
            listener.onError(new UiError(code, data != null ? data.getStringExtra("key_error_msg") : null,
                    data != null ? data.getStringExtra("key_error_detail") : null));
        }
        return true;
    }
}
