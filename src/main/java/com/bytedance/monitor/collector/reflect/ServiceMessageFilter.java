/*
 * Checks a main-thread Message's what code against the five service lifecycle codes; a null
 * message or any other code yields false.
 */
package com.bytedance.monitor.collector.reflect;

import android.os.Message;

/**
 * Tells the main-thread messages that drive a service (the codes of ActivityThread.H).
 */
public class ServiceMessageFilter {
    private static final int CREATE_SERVICE = 114;
    private static final int SERVICE_ARGS = 115;
    private static final int STOP_SERVICE = 116;
    private static final int BIND_SERVICE = 121;
    private static final int UNBIND_SERVICE = 122;

    /**
     * Only msg.what is read, so obj and target do not affect the answer.
     */
    public static boolean isServiceMessage(Message msg) {
        if (msg == null) return false;
        switch (msg.what) {
            case CREATE_SERVICE:
            case SERVICE_ARGS:
            case STOP_SERVICE:
            case BIND_SERVICE:
            case UNBIND_SERVICE:
                return true;
            default:
                return false;
        }
    }
}
