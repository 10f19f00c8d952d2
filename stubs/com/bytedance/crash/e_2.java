// Stand-in for the crash SDK params-provider interface (obfuscated com.bytedance.crash.e):
// common params, session, device and user id, b() = patch info, a() = loaded so names.
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface e_2 {
    Map<String, Object> getCommonParams();

    String getSessionId();

    String getDeviceId();

    long getUserId();

    Map<String, Integer> b();

    List<String> a();
}
