/*
 * Wraps a ViewRootImpl.ActivityConfigCallback so that each configuration change first updates the
 * host's resources and is then passed on to the wrapped callback. Camera-control requests pass
 * through unchanged.
 */
package com.bytedance.mira.compat.o;

import android.app.ICompatCameraControlCallback;
import android.content.res.Configuration;
import android.view.ViewRootImpl;

import com.bytedance.mira.core.MiraHost;

public class ActivityConfigCallbackProxy implements ViewRootImpl.ActivityConfigCallback {
    /**
     * Receives every call after the host update; it must be non-null because neither method checks
     * it.
     */
    private ViewRootImpl.ActivityConfigCallback mOriginCallback;


    public ActivityConfigCallbackProxy(ViewRootImpl.ActivityConfigCallback callback) {
        mOriginCallback = callback;
    }

    @Override
    public void onConfigurationChanged(Configuration overrideConfig, int newDisplayId) {
        // Runs before the delegate, so the wrapped callback sees host resources that already carry
        // overrideConfig, applied with the host's current display metrics.
        MiraHost.getInstance().updateConfiguration(overrideConfig, MiraHost.getInstance().getResources().getDisplayMetrics());
        mOriginCallback.onConfigurationChanged(overrideConfig, newDisplayId);
    }

    @Override
    public void requestCompatCameraControl(boolean showControl, boolean transformationApplied,
                                           ICompatCameraControlCallback callback) {
        mOriginCallback.requestCompatCameraControl(showControl, transformationApplied, callback);
    }
}
