package com.bytedance.flutter.vessel.engine;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Returns whatever findFragmentByTag yields for id from the activity's support fragment manager.
 */
public class FragmentAdapter {

    public static Fragment getFragment(AppCompatActivity activity, String id) {
        return activity.getSupportFragmentManager().findFragmentByTag(id);
    }
}
