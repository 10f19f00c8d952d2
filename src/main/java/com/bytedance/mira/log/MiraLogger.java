package com.bytedance.mira.log;

import android.util.Log;

import com.bytedance.mira.MiraRegistry;
import com.bytedance.mira.MessageCallback;

/**
 * Framework log: every line goes to logcat under its tag and to the host's MessageCallbacks as
 * "tag: message". The short forms (d/i/w/e) and the long forms (debug/info/warn/error) are the same.
 */
public final class MiraLogger {
    private MiraLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
        dispatch(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
        dispatch(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
        dispatch(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
        dispatch(tag, msg + (e == null ? "" : " " + e));
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    private static void dispatch(String tag, String msg) {
        for (MessageCallback callback : MiraRegistry.getInstance().getMessageCallbacks()) {
            callback.onMessage(tag + ": " + msg);
        }
    }
}
