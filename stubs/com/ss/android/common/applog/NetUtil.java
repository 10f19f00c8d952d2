// Stand-in for AppLog's NetUtil: putCommonParams adds the request parameters every API call
// carries: the app's aid, channel and version from TeaAgent.init and the package, the device and
// install ids TeaAgent registered (none before init), and the device facts Android reports
// (platform, OS and model). setAppContext keeps the host's app context; no parameter is read
// from it.
package com.ss.android.common.applog;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Map;

public class NetUtil {
    private static volatile common.host.app.context.AppContext appContext;

    public static void setAppContext(common.host.app.context.AppContext context) {
        appContext = context;
    }

    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        if (params == null) {
            return;
        }
        put(params, "aid", TeaAgent.aid);
        put(params, "device_id", TeaAgent.getServerDeviceId());
        put(params, "iid", TeaAgent.getInstallId());
        put(params, "channel", TeaAgent.channel);
        if (TeaAgent.appContext != null) {
            try {
                PackageInfo info = TeaAgent.appContext.getPackageManager()
                        .getPackageInfo(TeaAgent.appContext.getPackageName(), 0);
                put(params, "version_code", String.valueOf(info.versionCode));
                put(params, "version_name", info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // no version to add
            }
        }
        params.put("device_platform", "android");
        params.put("os", "android");
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        params.put("device_type", String.valueOf(Build.MODEL));
        params.put("device_brand", String.valueOf(Build.BRAND));
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
