// Stand-in for TTNet's NetworkParams: the process-wide common request parameters (put into a
// map by u: those of AppLog's NetUtil.putCommonParams) and the security-factor callback (v).
package com.bytedance.frameworks.baselib.network.a;

import com.ss.android.common.applog.NetUtil;

import java.util.List;
import java.util.Map;

public class e_2 {
    private static volatile a securityFactorCallback;

    public interface a {
        Map<String, String> onCallToAddSecurityFactor(String url, Map<String, List<String>> headers);
    }

    /** Puts the common parameters into the map. */
    public static void u(Map<String, String> target, boolean isApi) {
        NetUtil.putCommonParams(target, isApi);
    }

    /** Sets the security-factor callback. */
    public static void v(a callback) {
        securityFactorCallback = callback;
    }

    public static a getSecurityFactorCallback() {
        return securityFactorCallback;
    }
}
