/*
 * Static log and callback-registration entry points, plus an empty Callback interface.
 */
package com.bytedance.lynx.util;

public class LynxUtils {
    public static interface Callback {
    }


    public static void log(String log) {
    }

    public static void registerCallback(final Callback callback) {
    }

}
