// Stand-in for the TTWebView helper statics (obfuscated com.bytedance.lynx.webview.a): a() = use
// status of the web engine (this stand-in reports "system" once TTWebSdk.initTTWebView ran, else
// "not_init"), b(ctx, category callback) and c(ctx, logger) install callbacks (kept only).
package com.bytedance.lynx.webview;

import android.content.Context;

import com.bytedance.lynx.webview.internal.d_2;
import com.bytedance.lynx.webview.internal.m;

public class a {
    private static volatile d_2 categoryCallback;
    private static volatile m logger;

    public static String a() {
        return TTWebSdk.initialized ? "system" : "not_init";
    }

    public static void b(Context context, d_2 callback) {
        categoryCallback = callback;
    }

    public static void c(Context context, m log) {
        logger = log;
    }
}
