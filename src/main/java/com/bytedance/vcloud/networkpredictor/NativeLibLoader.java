/*
 * Loads the networkpredictor native library at most once, reporting success through loaded and any
 * failure text through loadError instead of throwing.
 */
package com.bytedance.vcloud.networkpredictor;

public class NativeLibLoader {
    public static volatile boolean loaded = false;
    public static volatile String loadError = "";

    public static synchronized void loadLibrary() {
        try {
            if (loaded == false) {
                System.loadLibrary("networkpredictor");
                // Set only after a successful load, so a failed attempt is retried on the next
                // call.
                loaded = true;
            }
        } catch (Throwable t) {
            loadError = t.toString();
        }
    }
}
