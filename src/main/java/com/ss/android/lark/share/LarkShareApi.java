/*
 * Implements ShareApi for the client app with package com.ss.android.lark. It looks that package
 * up through PackageManager to learn whether it is installed and which version code it has, and
 * checks each send against that version and against the request's own minimum. A request that
 * passes is serialized into a Bundle and handed to LarkMessageSender, which launches the client.
 * Every check reads the package info afresh, so a client installed or upgraded while the caller
 * runs is seen on the next call. Replies arrive as an Intent, and handleIntent wraps its extras in
 * a ShareResp for the caller's listener.
 */
package com.ss.android.lark.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ss.android.lark.share.e.BaseReq;
import com.ss.android.lark.share.e.LarkMessageSender;
import com.ss.android.lark.share.e.ShareResp;

/**
 * 飞书外链分享能力实现类
 */

public class LarkShareApi implements ShareApi {
    /**
     * The last version found; each query reads it afresh, so a later install or upgrade is seen.
     */
    private static volatile long cachedVersionCode = -1L;

    private static final String LARK_PACKAGE_NAME = "com.ss.android.lark";
    private final Context context;

    /**
     * ShareApi 实现类
     *
     * @param context 上下文
     */
    public LarkShareApi(Context context) {
        this.context = context;
    }

    private boolean isLarkInstalled(Context context) {
        PackageInfo packageInfo = getLarkPackageInfo(context);
        return packageInfo != null;
    }

    /**
     * Version check run before every send. A version code of 0 means no package was found, and any
     * other code below the minimum means the client is too old; both cases show a toast and return
     * false. Example: code 1000700 passes isVersionSupported, is reduced to 700, and a request
     * needing 685 passes.
     */
    private boolean checkSupport(Context context, BaseReq req) {
        long larkVersionCode = getLarkVersionCode(context);
        if (!isVersionSupported(larkVersionCode)) {
            if (larkVersionCode == 0) {
                Toast.makeText(context, "飞书未安装", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "飞书版本太低，请升级到最新版本", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        // 适配新的版本方案
        if (isNewVersionScheme(larkVersionCode)) {
            // Strips the new-scheme offset so the code can be compared with the old-scheme
            // minimums that requests return.
            larkVersionCode -= 1000000L;
        }
        if (req.getSupportVersion() <= larkVersionCode) {
            return true;
        } else {
            Toast.makeText(context, "飞书版本太低，请升级到最新版本", Toast.LENGTH_SHORT).show();
            Log.e("LarkShareApi",
                    "sendReq failed for lark not supported baseRequest,minSupportVersion:" + req.getSupportVersion()
                            + ",larktalkSupportSdkVersion:" + getLarkVersionCode(context));
            return false;
        }
    }

    /**
     * Falls back to an empty string when the context is null or the label lookup throws.
     */
    private String getAppLabel(Context context) {
        String appLabel = "";
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo app = context.getApplicationInfo();
            CharSequence cs = pm.getApplicationLabel(app);
            if (cs != null) {
                appLabel = cs.toString();
            }
        } catch (Throwable ignored) {
        }
        return appLabel;
    }

    private static long getLarkVersionCode(Context context) {
        return queryVersionCode(context);
    }

    /**
     * Picks the signing flag that matches the API level, using GET_SIGNING_CERTIFICATES from P on.
     * A missing package is caught and turned into null, which every caller treats as not
     * installed.
     */
    private static PackageInfo getLarkPackageInfo(Context context) {
        int flag = PackageManager.GET_SIGNATURES;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            flag = PackageManager.GET_SIGNING_CERTIFICATES;
        }
        try {
            return context.getPackageManager().getPackageInfo(LARK_PACKAGE_NAME, flag);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 when the package is absent. Otherwise it returns the long version code on P and
     * later, or the int versionCode before P, and stores that value in cachedVersionCode on the
     * way.
     */
    private static long queryVersionCode(Context context) {
        PackageInfo packageInfo = getLarkPackageInfo(context);
        if (packageInfo == null) {
            return 0L;
        } else {
            cachedVersionCode = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        }
        return cachedVersionCode;
    }

    /**
     * Example: 685 and 1000685 pass, while 684, 1000684 and 0 (not installed) fail.
     */
    private static boolean isVersionSupported(long version) {
        // 新版本号方案在旧版本号基础上加 1000000
        return isNewVersionScheme(version) ? version >= 1000685 : version >= 685;
    }

    /**
     * The comparison is strict, so a code of exactly 1000000 is read as an old-scheme code.
     */
    private static boolean isNewVersionScheme(long versionCode) {
        return versionCode > 1000000;
    }

    /**
     * 判断飞书客户端能否支持外链分享能力
     *
     * @param context 上下文
     * @return 支持返回true，否则返回false
     */
    public static boolean isSharingSupported(Context context) {
        return isVersionSupported(getLarkVersionCode(context));
    }

    /**
     * The version check runs before checkArgs, so on an old or missing client the request fails
     * with a toast even if its data is fine. The source label is added only when the package
     * lookup succeeds, and toBundle runs afterwards, so the request's keys are written last. The
     * method returns true once the bundle is handed off; the result of LarkMessageSender.send is
     * not consulted.
     */
    private boolean sendRequestInternal(Context context, BaseReq request) {
        if (!checkSupport(context, request)) {
            Log.e("LarkShareApi", "sharing is not supported in the current version");
            return false;
        }
        if (!request.checkArgs()) {
            Log.e("LarkShareApi", "sendReq checkArgs fail");
            return false;
        }
        Bundle bundle = new Bundle();
        PackageInfo packageInfo = getLarkPackageInfo(context);
        if (packageInfo != null) {
            // 如果飞书已经安装
            String appLabel = getAppLabel(context);
            bundle.putString("android.intent.lark.EXTRA_SOURCE_NAME", appLabel);
        }
        request.toBundle(bundle);
        LarkMessageSender.send(context, bundle);
        return true;
    }

    @Override
    public boolean isInstalled() {
        return isLarkInstalled(context);
    }

    @Override
    public boolean sendRequest(BaseReq request) {
        return sendRequestInternal(context, request);
    }

    @Override
    public boolean handleIntent(Intent intent, final ShareResponseListener listener) {
        // Any extras become a ShareResp, and null extras give errorCode -100 through
        // BaseResp.fromBundle.
        listener.onResponse(new ShareResp(intent.getExtras()));
        return true;
    }

    @Override
    public boolean isSupported() {
        return isSharingSupported(context);
    }
}
