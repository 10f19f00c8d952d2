/*
 * Routes info, warn and error messages, each with an optional Throwable, to one static listener.
 * The plain variants pass a null Throwable to the WithThrowable variants. Each of those drops the
 * message when no listener is set or when level is above that severity.
 */
package com.ss.android.deviceregister;

import android.util.Log;

public class DeviceLog {
    public static String TAG = "LogDeviceRegister";

    public static void info(String tag, String msg) {
        infoWithThrowable(tag, msg, null);
    }

    /**
     * level is the lowest severity passed on, in android.util.Log numbers: info passes at level 4
     * or below, warn at 5 or below, error at 6 or below.
     */
    public static void infoWithThrowable(String tag, String msg, Throwable error) {
        // Copied to a local so the null check and the call use the same reference even if the
        // field changes in between.
        DeviceLogListener listener = DeviceLog.listener;
        if (listener != null && level <= Log.INFO) {
            listener.onInfo(tag, msg, error);
        }
    }

    public static void warn(String tag, String msg) {
        warnWithThrowable(tag, msg, null);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable error) {
        DeviceLogListener listener = DeviceLog.listener;
        if (listener != null && level <= Log.WARN) {
            listener.onWarn(tag, msg, error);
        }
    }

    public static void error(String tag, String msg) {
        errorWithThrowable(tag, msg, null);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable error) {
        DeviceLogListener listener = DeviceLog.listener;
        if (listener != null && level <= Log.ERROR) {
            listener.onError(tag, msg, error);
        }
    }

    public interface DeviceLogListener {
        void onInfo(String tag, String msg, Throwable error);

        void onWarn(String tag, String msg, Throwable error);

        void onError(String tag, String msg, Throwable error);
    }

    /**
     * Defaults to 0, which is below Log.INFO (4), so while unchanged every severity passes.
     */
    private static int level;
    private static DeviceLogListener listener;
}
