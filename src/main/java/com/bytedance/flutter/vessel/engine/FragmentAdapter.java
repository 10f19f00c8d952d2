package com.bytedance.flutter.vessel.engine;

import androidx.appcompat.app.c;
import androidx.fragment.app.Fragment;

/**
 * Returns whatever j0 yields for id from the activity's support fragment manager.
 */
public class FragmentAdapter {

    public static Fragment getFragment(c activity, String id) {
        return activity.getSupportFragmentManager().j0(id);
    }
}
