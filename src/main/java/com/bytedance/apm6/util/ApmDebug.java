package com.bytedance.apm6.util;

/**
 * Debug switches of the APM module; both are off, so TraceUtil adds no trace sections and the
 * default printer writes nothing.
 */
public class ApmDebug {
    private static volatile boolean traceEnabled = false;
    private static volatile boolean logEnabled = false;

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
