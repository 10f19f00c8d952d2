package com.bytedance.flutter.vessel.engine;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.m;

public class LifecycleAdapter {


    /**
     * Events go only to observers of type m; any other object drops the event silently.
     */
    public static void handleLifecycleEvent(Object observer, Lifecycle.Event event) {
        if (observer instanceof m) {
            ((m) observer).e(event);
        }
    }
}
