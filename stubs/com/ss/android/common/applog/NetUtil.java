// Stand-in for AppLog's NetUtil: putCommonParams adds the request parameters every API call
// carries. Here those are the device facts Android reports (platform, OS and model) and the
// common parameters registered with TTNet; no device or install id is registered by this
// stand-in, so none is added. setAppContext keeps the host's app context; no parameter is read
// from it.
package com.ss.android.common.applog;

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
        com.bytedance.frameworks.baselib.network.a.e_2.u(params, isApi);
        params.put("device_platform", "android");
        params.put("os", "android");
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        params.put("device_type", String.valueOf(Build.MODEL));
        params.put("device_brand", String.valueOf(Build.BRAND));
    }
}
