/*
 * Reaches the framework's ActivityThread object and its mH handler by reflection, caching each
 * lookup in static fields. getActivityThread calls ActivityThread.currentActivityThread. Off the
 * main thread it can block while that call is retried on the main looper; getActivityThreadNoWait
 * and getHandler never block that way. The class object serves as the lock for the cached fields
 * and for the wait/notify handshake. isHandledMessage checks a Message's what code against a fixed
 * set.
 */
package com.bytedance.reflect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

public class ActivityThreadUtils {

    private static Class activityThreadClass;
    private static Class activityThreadClassCache;
    private static Field mHField;
    private static Object mHandler;
    private static Object activityThread;
    private static Set<Integer> handledMessageCodes = new HashSet<>();

    static {
        // ActivityThread.H 的消息码
        handledMessageCodes.add(113);
        handledMessageCodes.add(114);
        handledMessageCodes.add(115);
        handledMessageCodes.add(116);
        handledMessageCodes.add(121);
        handledMessageCodes.add(122);
        handledMessageCodes.add(100);
        handledMessageCodes.add(159);
        handledMessageCodes.add(123);
    }

    /**
     * 非主线程获取失败时会等待主线程最多5秒，慎用。
     */
    public static Object getActivityThread() {
        try {
            // Double-checked: once a thread object is cached, the unsynchronized test skips
            // locking. The second test inside the lock keeps two callers from both doing the
            // lookup.
            if (activityThread == null) {
                synchronized (ActivityThreadUtils.class) {
                    if (activityThread == null) {
                        if (activityThreadClassCache == null) {
                            activityThreadClassCache = Class.forName("android.app.ActivityThread");
                        }
                        activityThread = MethodInvoker.invokeStatic(activityThreadClassCache, "currentActivityThread");
                    }
                    // Nothing more is tried on the main thread, because waiting there would block
                    // the very looper that has to run the retry.
                    if (activityThread == null
                            && Looper.myLooper() != Looper.getMainLooper()) {
                        final Object lock = ActivityThreadUtils.class;
                        // The caller still holds the class lock while posting, so the runnable's
                        // synchronized notify cannot run before the caller reaches wait, and the
                        // notify is never lost. If the retry throws, finally still notifies, and
                        // the waiter wakes with a null result.
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            activityThread = MethodInvoker.invokeStatic(activityThreadClassCache, "currentActivityThread");
                                        } catch (Exception e) {
                                            return;
                                        } finally {
                                            synchronized (lock) {
                                                lock.notify();
                                            }
                                        }
                                    }
                                });
                        // Skips the wait when the retry already stored a value between the post
                        // and this check.
                        if (activityThread == null) {
                            synchronized (lock) {
                                try {
                                    // Waits at most 5000 ms on the class lock, which is released while waiting. An
                                    // interrupt ends the wait silently, and the result may still
                                    // be null.
                                    lock.wait(5000);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as a missing ActivityThread class are printed, and the method returns
            // whatever is cached, possibly null.
            e.printStackTrace();
        }
        return activityThread;
    }

    public static synchronized Class getActivityThreadClass() {
        if (activityThreadClass == null) {
            try {
                activityThreadClass = Class.forName("android.app.ActivityThread");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return activityThreadClass;
    }

    public static synchronized Field getMHField() {
        if (mHField == null) {
            mHField = FieldUtils.findField(getActivityThreadClass(), "mH");
        }

        return mHField;
    }

    /**
     * Caches the handler only once it is non-null, so a call made before the thread object exists
     * is simply retried on the next call. It uses the no-wait lookup, so it never blocks on the
     * main looper.
     */
    public static synchronized Object getHandler() {
        if (mHandler == null) {
            try {
                Object thread = getActivityThreadNoWait();
                if (thread != null) {
                    mHandler = getMHField().get(thread);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return mHandler;
    }

    /**
     * Shares the class lock and the activityThread cache with getActivityThread. A failed
     * reflective call returns null and leaves the cache empty for a later try.
     */
    public static synchronized Object getActivityThreadNoWait() {
        try {
            if (activityThread == null) {
                activityThread = MethodInvoker.invokeStatic(getActivityThreadClass(), "currentActivityThread");
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            return null;
        }
        return activityThread;
    }

    /**
     * Checks whether the message code is one of the listed codes.
     */
    public static boolean isHandledMessage(Message message) {
        if (message == null) {
            return false;
        }
        return handledMessageCodes.contains(message.what);
    }
}
