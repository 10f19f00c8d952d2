// Stand-in for the TTWebView logger interface (obfuscated com.bytedance.lynx.webview.internal.m):
// a = info, b = debug, c = warn.
package com.bytedance.lynx.webview.internal;

public interface m {
    void a(String tag, String msg);

    void b(String tag, String msg);

    void c(String tag, String msg);
}
