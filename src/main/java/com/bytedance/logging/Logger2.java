package com.bytedance.logging;

import com.bytedance.tlog.checker.LogCheckerInterceptor;
import com.bytedance.tlog.checker.LogSink;
import com.bytedance.tlog.checker.QueueLogSink;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Sends each record to the registered sinks first, then to the agilelogger Logger2.
 */
public class Logger2 {
    private static boolean disabled = false;
    /**
     * Duplicates are ignored, and sinks may be added while dispatch is iterating.
     */
    private static Set<LogSink> listeners = new CopyOnWriteArraySet<>();

    static {
        addListener(QueueLogSink.INSTANCE);
        addListener(LogCheckerInterceptor.INSTANCE);
        com.ss.android.agilelogger.Logger2.addFilter(QueueLogSink.INSTANCE);
    }

    public static void addListener(LogSink ls) {
        // Null sinks are ignored.
        if(null != ls)
            listeners.add(ls);
    }

    public static void debug(String str, String str2) {
        if (disabled) {
            return;
        }
        dispatch(3, str, str2, null);
        com.ss.android.agilelogger.Logger2.debug(str, str2);
    }

    public static void error(String str, String str2) {
        if (disabled) {
            return;
        }
        dispatch(6, str, str2, null);
        com.ss.android.agilelogger.Logger2.error(str, str2);
    }

    public static void errorWithThrowable(String str, String str2, Throwable th) {
        if (disabled) {
            return;
        }
        dispatch(6, str, str2, th);
        com.ss.android.agilelogger.Logger2.error(str, str2, th);
    }

    public static void logThrowable(String str, Throwable th) {
        if (disabled) {
            return;
        }
        // Logs only a throwable, so sinks receive an empty message.
        dispatch(6, str, "", th);
        com.ss.android.agilelogger.Logger2.error(str, th);
    }

    public static void info(String str, String str2) {
        if (disabled) {
            return;
        }
        dispatch(4, str, str2, null);
        com.ss.android.agilelogger.Logger2.info(str, str2);
    }

    /**
     * Level numbers follow android.util.Log: 3 debug, 4 info, 5 warn, 6 error. Disabled sinks are
     * skipped. This method does not check the disabled flag itself.
     */
    public static void dispatch(int i, String str, String str2, Object obj) {
        for (LogSink ls: listeners){
            if(null != ls && ls.isEnabled()){
                ls.log(i,str,str2,obj);
            }
        }
    }

    public static void warn(String str, String str2) {
        if (disabled) {
            return;
        }
        dispatch(5, str, str2, null);
        com.ss.android.agilelogger.Logger2.warn(str, str2);
    }

}
