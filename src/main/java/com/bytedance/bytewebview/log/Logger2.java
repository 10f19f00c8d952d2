/*
 * Static logging front that prefixes every tag with "bw_" and sends each message to the
 * LogDelegate when one is set, or to android.util.Log otherwise.
 */
package com.bytedance.bytewebview.log;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {

    private static LogDelegate delegate;


    public static void debug(String tag, String msg) {
        tag = toBwTag(tag);
        if (delegate != null) {
            delegate.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        tag = toBwTag(tag);
        if (delegate != null) {
            delegate.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        tag = toBwTag(tag);
        if (delegate != null) {
            delegate.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        tag = toBwTag(tag);
        if (delegate != null) {
            delegate.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    /**
     * Same routing as error, with the throwable passed on for its stack trace.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        tag = toBwTag(tag);
        if (delegate != null) {
            delegate.e(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * A null or empty tag becomes "bw". "WebViewMonitor" becomes "bw_WebViewMonitor", while
     * "bw_Stat2" is kept as it is.
     */
    private static String toBwTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "bw";
        } else if (!tag.startsWith("bw_")) {
            tag = "bw_" + tag;
        }
        return tag;
    }
}
