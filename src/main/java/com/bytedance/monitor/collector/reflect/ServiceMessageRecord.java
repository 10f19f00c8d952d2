package com.bytedance.monitor.collector.reflect;

import android.os.Message;
import android.os.SystemClock;

/**
 * A copy of a service message (the Message itself is recycled after dispatch): its code, its data
 * object and when it was seen (uptime millis).
 */
public class ServiceMessageRecord {
    public final int what;
    public final Object obj;
    public final long uptimeMillis;

    private ServiceMessageRecord(int what, Object obj, long uptimeMillis) {
        this.what = what;
        this.obj = obj;
        this.uptimeMillis = uptimeMillis;
    }

    public static ServiceMessageRecord fromMessage(Message msg) {
        return new ServiceMessageRecord(msg.what, msg.obj, SystemClock.uptimeMillis());
    }
}
