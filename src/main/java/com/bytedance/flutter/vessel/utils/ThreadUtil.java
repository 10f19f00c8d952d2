package com.bytedance.flutter.vessel.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    public static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void asyncMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
