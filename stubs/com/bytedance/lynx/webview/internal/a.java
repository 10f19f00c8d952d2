// Stand-in for the TTWebView app-info getter interface (obfuscated com.bytedance.lynx.webview.internal.a).
package com.bytedance.lynx.webview.internal;

public interface a {
    AppInfo a();

    AppInfo b();
}
