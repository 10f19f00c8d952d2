/*
 * Launches the client app. It builds an ACTION_VIEW intent on a fixed forward URI limited to the
 * com.ss.android.lark package, copies the request Bundle into it, tags it with an SDK version and
 * the sender's package name, and starts it. A failure to start is logged and reported as false
 * rather than thrown.
 */
package com.ss.android.lark.share.e;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * 适配分享请求以及应答的实现类
 */
public class LarkMessageSender {
    private static Intent createViewIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Setting the package means only that app can resolve the URI. If that app has no matching
        // activity, startActivity throws ActivityNotFoundException.
        intent.setPackage("com.ss.android.lark");
        return intent;
    }

    private static Intent createForwardIntent() {
        String transferedUri = "lark://share.lark.com/im/forward.html";
        return createViewIntent(transferedUri);
    }

    /**
     * 发送intent
     *
     * @param context context
     * @param bundle  bundle
     * @param intent  飞书intent
     * @return 发送结果，成功返回true，反之返回false
     */
    public static boolean sendIntent(Context context, Bundle bundle, Intent intent) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        String packageName = context.getPackageName();
        // These two extras are written after the bundle's, so they override any keys of the same
        // name that it carried.
        intent.putExtra("android.intent.lark.EXTRA_AP_OBJECT_SDK_VERSION", 1);
        intent.putExtra("android.intent.lark.EXTRA_MESSAGE_APP_PACKAGE_NAME", packageName);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("LarkMessageAct", "send fail,target ActivityNotFound");
            return false;
        } catch (Exception e) {
            Log.e("LarkMessageAct", "send fail" + e.getMessage());
            return false;
        }
        Log.e("LarkMessageAct", "send lark message,intent=" + intent);

        return true;
    }

    /**
     * 飞书消息分发
     *
     * @param context 上下文
     * @param bundle  分享界面的bundle
     * @return 分发成功返回true，反之返回false
     */
    public static boolean send(Context context, Bundle bundle) {
        // A null context is the only argument rejected here. A null bundle still sends the intent,
        // carrying just the two added extras.
        if (context != null) {
            Intent intent = createForwardIntent();
            return sendIntent(context, bundle, intent);
        }
        Log.e("LarkMessageAct", "send fail,invalid arguments");
        return false;
    }
}
