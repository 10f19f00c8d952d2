/*
 * Wrapper over android.util.Log: info and debug lines print only after openLog(true), while error
 * lines always print.
 */
package com.bytedance.flutter.vessel.utils.log;

import android.util.Log;

public class VesselLog {
    private static boolean sOpen;

    public static void openLog(boolean open) {
        sOpen = open;
    }

    public static void i(String tag, String msg) {
        if (sOpen) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (sOpen) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
