/*
 * Routes tag-and-message logging through a swappable static printer; the default printer forwards
 * to android.util.Log at debug, error or warn level, but only while the debug log switch is on.
 */
package com.bytedance.apm6.util.log;

import android.util.Log;

import com.bytedance.apm6.util.ApmDebug;

public class Logger2 {
    /**
     * Starts as a DefaultPrinter; setting it to null silences every log call, since each method
     * copies the field to a local and skips the call when that is null.
     */
    private static LogPrinter printer;

    static {
        printer = new DefaultPrinter();
    }

    public static void setPrinter(LogPrinter printer) {
        Logger2.printer = printer;
    }

    public static void debug(String tag, String msg) {
        LogPrinter current = printer;
        if (current != null) current.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogPrinter current = printer;
        if (current != null) current.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        LogPrinter current = printer;
        if (current != null) current.e(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        LogPrinter current = printer;
        if (current != null) current.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        LogPrinter current = printer;
        if (current != null) current.w(tag, msg, tr);
    }

    /**
     * Each method checks the log switch at call time, so turning it on or off takes effect on the
     * next message without replacing the printer.
     */
    public static class DefaultPrinter implements LogPrinter {
        @Override
        public void d(String tag, String msg) {
            if (ApmDebug.isLogEnabled()) {
                Log.d(tag, msg);
            }
        }

        @Override
        public void e(String tag, String msg) {
            if (ApmDebug.isLogEnabled()) {
                Log.e(tag, msg);
            }
        }

        @Override
        public void w(String tag, String msg) {
            if (ApmDebug.isLogEnabled()) {
                Log.w(tag, msg);
            }
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            if (ApmDebug.isLogEnabled()) {
                Log.e(tag, msg, tr);
            }
        }

        @Override
        public void w(String tag, String msg, Throwable tr) {
            if (ApmDebug.isLogEnabled()) {
                Log.w(tag, msg, tr);
            }
        }
    }
}
