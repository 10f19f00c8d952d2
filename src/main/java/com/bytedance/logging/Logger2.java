/*
 * Static logging front end that sends each message to two places: every enabled LogSink registered
 * here, and the agilelogger Logger2. Each level method returns at once when disabled is set, calls
 * dispatch, then forwards to the matching agilelogger method. The static initializer registers
 * QueueLogSink and LogCheckerInterceptor as sinks and adds QueueLogSink as an agilelogger filter
 * before any logging call can run.
 */
package com.bytedance.logging;

import android.util.Log;

import com.bytedance.tlog.checker.LogCheckerInterceptor;
import com.bytedance.tlog.checker.LogSink;
import com.bytedance.tlog.checker.QueueLogSink;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Logger2 {
    private static boolean disabled = false;
    /**
     * A copy-on-write set: a sink added twice is kept once, insertion order is kept, and dispatch
     * iterates over a snapshot, so a sink added during a pass is first called on the next message.
     */
    private static Set<LogSink> listeners = new CopyOnWriteArraySet<>();

    static {
        addListener(QueueLogSink.INSTANCE);
        addListener(LogCheckerInterceptor.INSTANCE);
        com.ss.android.agilelogger.Logger2.addFilter(QueueLogSink.INSTANCE);
    }

    /**
     * A null sink is ignored instead of being stored.
     */
    public static void addListener(LogSink ls) {
        if(null != ls)
            listeners.add(ls);
    }

    public static void debug(String tag, String message) {
        if (disabled) {
            return;
        }
        dispatch(Log.DEBUG, tag, message, null);
        com.ss.android.agilelogger.Logger2.debug(tag, message);
    }

    public static void error(String tag, String message) {
        if (disabled) {
            return;
        }
        dispatch(Log.ERROR, tag, message, null);
        com.ss.android.agilelogger.Logger2.error(tag, message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (disabled) {
            return;
        }
        dispatch(Log.ERROR, tag, message, throwable);
        com.ss.android.agilelogger.Logger2.error(tag, message, throwable);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        if (disabled) {
            return;
        }
        // Sinks get an empty message with the throwable as the attachment.
        dispatch(Log.ERROR, tag, "", throwable);
        com.ss.android.agilelogger.Logger2.error(tag, throwable);
    }

    public static void info(String tag, String message) {
        if (disabled) {
            return;
        }
        dispatch(Log.INFO, tag, message, null);
        com.ss.android.agilelogger.Logger2.info(tag, message);
    }

    /**
     * Public and not gated by disabled. Sinks whose isEnabled returns false are skipped for this
     * message only.
     */
    public static void dispatch(int level, String tag, String message, Object attachment) {
        for (LogSink ls: listeners){
            if(null != ls && ls.isEnabled()){
                ls.log(level,tag,message,attachment);
            }
        }
    }

    public static void warn(String tag, String message) {
        if (disabled) {
            return;
        }
        dispatch(Log.WARN, tag, message, null);
        com.ss.android.agilelogger.Logger2.warn(tag, message);
    }

}
