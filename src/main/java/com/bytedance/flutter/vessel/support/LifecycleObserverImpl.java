/*
 * One plain method per lifecycle event, plus onAny for every event, for a forwarding wrapper to
 * call.
 */
package com.bytedance.flutter.vessel.support;

import androidx.lifecycle.LifecycleObserver;

/**
 * Lifecycle callbacks that LifecycleObserverWrapper forwards.
 */
public interface LifecycleObserverImpl extends LifecycleObserver {
    void onAny();

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
