// Stand-in for the TTWebView SDK's logger (absent, no registry): writes to android.util.Log.
package com.bytedance.lynx.webview.util;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "TTWebView";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
