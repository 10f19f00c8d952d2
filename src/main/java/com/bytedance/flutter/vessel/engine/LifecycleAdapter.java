package com.bytedance.flutter.vessel.engine;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleAdapter {


    /**
     * Events go only to observers of type LifecycleRegistry; any other object drops the event silently.
     */
    public static void handleLifecycleEvent(Object observer, Lifecycle.Event event) {
        if (observer instanceof LifecycleRegistry) {
            ((LifecycleRegistry) observer).handleLifecycleEvent(event);
        }
    }
}
