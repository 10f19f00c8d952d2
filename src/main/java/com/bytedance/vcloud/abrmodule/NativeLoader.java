/*
 * Loads the native library named abrmodule at most once per process and records whether that
 * worked.
 */
package com.bytedance.vcloud.abrmodule;

public class NativeLoader {
    /**
     * Both flags are volatile so other threads see updates without taking the class lock.
     */
    public static volatile boolean loaded = false;
    public static volatile String loadError = "";

    /**
     * Being synchronized, concurrent callers can't both pass the loaded check and load the library
     * twice.
     */
    public static synchronized void loadNativeLibrary() {
        try {
            if (!loaded) {
                System.loadLibrary("abrmodule");
                loaded = true;
            }
        } catch (Throwable th) {
            // Any Throwable is caught, so loaded stays false and a later call tries again;
            // loadError keeps the text of the latest failure.
            loadError = th.toString();
        }
    }
}
