// Stand-in for the APM dynamic-params provider interface (obfuscated com.bytedance.apm.core.b):
// session id, common params, a() = user id.
package com.bytedance.apm.core;

import java.util.Map;

public interface b {
    String getSessionId();

    Map<String, String> getCommonParams();

    long a();
}
