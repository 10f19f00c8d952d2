/*
 * Keeps a weak reference to the app's most recently created or resumed activity. It is fed by
 * lifecycle callbacks, which track registers once per application, and by setCurrentActivity.
 * getCurrentActivity hands the activity out only while it is still alive and not finishing.
 */
package com.bytedance.ug.sdk.share.core.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the resumed activity of the app, once track(Application) has registered it. The SDK
 * may start after the host's first screen is up, so the activity a share starts from is taken as
 * current too (setCurrentActivity).
 */
public class ActivityUtils {
    private static WeakReference<Activity> current;
    private static WeakReference<Application> tracked;

    public static synchronized void track(Application application) {
        // A repeat call with the same application returns early, so the callbacks are never
        // registered twice for it; a different application replaces the tracked one.
        if (application == null || (tracked != null && tracked.get() == application)) {
            return;
        }
        tracked = new WeakReference<>(application);
        // Dropped so that an activity seen before this registration is not reported as current.
        current = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on creation as well as on resume, so a new activity counts as current even
                // before it resumes.
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the current one; destroying a
                // background activity leaves a newer current one in place.
                if (current != null && current.get() == activity) {
                    current = null;
                }
            }
        });
    }

    public static void setCurrentActivity(Activity activity) {
        // A null activity is ignored and leaves the current one unchanged.
        if (activity != null) {
            current = new WeakReference<>(activity);
        }
    }

    public static Activity getCurrentActivity() {
        // Read once into a local so that a concurrent reset cannot turn it null between the check
        // and the get.
        WeakReference<Activity> ref = current;
        Activity activity = ref != null ? ref.get() : null;
        // A collected or finishing activity gives null, so callers do not show UI on a closing
        // screen.
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
