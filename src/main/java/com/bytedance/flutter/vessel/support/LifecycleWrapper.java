/*
 * Delegates a Lifecycle to an object that the constructor casts to Lifecycle, so passing anything
 * else throws ClassCastException at construction. Observers are added to, removed from and read on
 * the wrapped lifecycle.
 */
package com.bytedance.flutter.vessel.support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public class LifecycleWrapper extends Lifecycle {
    Lifecycle lifecycle;

    public LifecycleWrapper(Object obj) {
        lifecycle = (Lifecycle) obj;
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        lifecycle.addObserver(observer);
    }

    @NonNull
    @Override
    public State getCurrentState() {
        return lifecycle.getCurrentState();
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        lifecycle.removeObserver(observer);
    }
}
