// Stand-in for the TTWebView SDK entry (com.bytedance.lynx.webview.TTWebSdk). The real SDK loads its
// own web engine; this stand-in loads nothing (the platform WebView stays in use). It keeps the
// process name, ABI and app-info getter it is given and records that init ran.
package com.bytedance.lynx.webview;

import android.content.Context;

import com.bytedance.lynx.webview.internal.a;

public class TTWebSdk {
    private static volatile String processName;
    private static volatile String hostAbi;
    private static volatile a appInfoGetter;
    static volatile boolean initialized;

    public static void setRunningProcessName(String name) {
        processName = name;
    }

    public static void setHostAbi(String abi) {
        hostAbi = abi;
    }

    public static void initTTWebView(Context context) {
        if (context == null) throw new IllegalArgumentException("context");
        initialized = true;
    }

    public static void setAppInfoGetter(a getter) {
        appInfoGetter = getter;
    }
}
