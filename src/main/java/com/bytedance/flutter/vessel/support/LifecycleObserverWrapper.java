/*
 * Forwards each Android lifecycle event to a LifecycleObserverImpl. Each method carries the
 * matching @OnLifecycleEvent annotation, so a Lifecycle that this wrapper observes calls it for
 * that event, and the wrapper calls the same method on the wrapped object. ON_ANY also fires onAny
 * for every event. The wrapped object must be non-null before the first event arrives.
 */
package com.bytedance.flutter.vessel.support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public class LifecycleObserverWrapper implements LifecycleObserverImpl {

    LifecycleObserverImpl observerImpl;

    public LifecycleObserverWrapper(LifecycleObserverImpl observerImpl) {
        this.observerImpl = observerImpl;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny() {
        observerImpl.onAny();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        observerImpl.onCreate();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        observerImpl.onDestroy();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        observerImpl.onPause();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        observerImpl.onResume();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        observerImpl.onStart();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        observerImpl.onStop();
    }
}
