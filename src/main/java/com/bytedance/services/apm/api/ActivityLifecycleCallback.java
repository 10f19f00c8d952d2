/*
 * Declares callbacks for activity lifecycle events, each receiving the Activity, plus
 * onActivityCreated's saved-state Bundle and a fragment-attached event that also carries the
 * Fragment.
 */
package com.bytedance.services.apm.api;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface ActivityLifecycleCallback {
   void onActivityCreated(Activity activity, Bundle savedInstanceState);

   void onActivityDestroyed(Activity activity);

   void onActivityPaused(Activity activity);

   void onActivityResumed(Activity activity);

   void onActivityStarted(Activity activity);

   void onActivityStopped(Activity activity);

   void onFragmentAttached(Activity activity, Fragment fragment);
}
