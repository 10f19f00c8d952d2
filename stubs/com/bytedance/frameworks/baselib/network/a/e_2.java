// Stand-in for TTNet's NetworkParams: the process-wide common request parameters (put into a
// map by u) and the security-factor callback (v). Nothing registers common parameters by
// default, so u adds only those given to setCommonParams.
package com.bytedance.frameworks.baselib.network.a;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class e_2 {
    private static final Map<String, String> COMMON_PARAMS = new LinkedHashMap<>();
    private static volatile a securityFactorCallback;

    public interface a {
        Map<String, String> onCallToAddSecurityFactor(String url, Map<String, List<String>> headers);
    }

    public static void setCommonParams(Map<String, String> params) {
        synchronized (COMMON_PARAMS) {
            COMMON_PARAMS.clear();
            if (params != null) {
                COMMON_PARAMS.putAll(params);
            }
        }
    }

    /** Puts the common parameters into the map. */
    public static void u(Map<String, String> target, boolean isApi) {
        if (target == null) {
            return;
        }
        synchronized (COMMON_PARAMS) {
            target.putAll(COMMON_PARAMS);
        }
    }

    /** Sets the security-factor callback. */
    public static void v(a callback) {
        securityFactorCallback = callback;
    }

    public static a getSecurityFactorCallback() {
        return securityFactorCallback;
    }
}
