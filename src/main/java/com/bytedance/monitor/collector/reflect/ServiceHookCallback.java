/*
 * Replaces the callback of the handler from ActivityThreadUtils so that each service message is
 * stored as the last record before the original callback runs. It also resolves service tokens to
 * class names. install must run before records appear; reset, getLastRecord and handleMessage
 * share the static record.
 */
package com.bytedance.monitor.collector.reflect;

import android.app.Service;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.bytedance.reflect.ActivityThreadUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 用于监听 service ams 消息
 */

public class ServiceHookCallback implements Handler.Callback {

    private static ServiceHookCallback INSTANCE = new ServiceHookCallback();
    private static Map<IBinder, Service> services;
    private static ServiceMessageRecord lastRecord;

    private Handler.Callback originalCallback;

    private ServiceHookCallback() {
    }

    public static void reset() {
        lastRecord = null;
    }

    public static ServiceMessageRecord getLastRecord() {
        return lastRecord;
    }

    public static ServiceHookCallback getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the activity thread's mServices map on first use and caches it. If that fails, the
     * cache stays null and the next call retries. An unknown token yields null.
     */
    public synchronized String getServiceName(IBinder token) {
        if (services == null) {
            try {
                Object activityThread = ActivityThreadUtils.getActivityThread();
                Field mServicesField = ReflectUtils2.getField(activityThread.getClass(), "mServices");
                services = (Map<IBinder, Service>) mServicesField.get(activityThread);
            } catch (Throwable e) {
            }
        }
        return services != null && services.get(token) != null ? services.get(token).getClass().getName() : null;
    }

    /**
     * Saves the existing mCallback before putting this instance in its place, so messages still
     * reach it. Failures are ignored.
     */
    public void install() {
        try {
            Handler handler = (Handler) ActivityThreadUtils.getHandler();
            Field mCallbackField = ReflectUtils2.getField(Handler.class, "mCallback");
            originalCallback = (Handler.Callback) mCallbackField.get(handler);
            mCallbackField.set(handler, this);
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (ServiceMessageFilter.isServiceMessage(msg)) {
                lastRecord = ServiceMessageRecord.fromMessage(msg);
            }
        } catch (Throwable e) {
        }

        // Returning false when there is no original callback lets Handler fall through to its own
        // handleMessage.
        return originalCallback != null && originalCallback.handleMessage(msg);
    }
}
