// Stand-in for the TTWebView SDK's main-thread holder (absent, no registry): keeps the looper set.
package com.bytedance.lynx.webview.adblock;

import android.os.Looper;

public class MainThreadHolder {
    private static Looper looper;

    public static void setLooper(Looper mainLooper) {
        looper = mainLooper;
    }

    public static Looper getLooper() {
        return looper;
    }
}
