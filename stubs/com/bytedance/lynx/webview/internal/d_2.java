// Stand-in for the TTWebView category/metrics callback interface (obfuscated
// com.bytedance.lynx.webview.internal.d).
package com.bytedance.lynx.webview.internal;

import java.util.Map;

public interface d_2 {
    void a(String event, Map<String, Object> category, Map<String, Object> metrics);
}
