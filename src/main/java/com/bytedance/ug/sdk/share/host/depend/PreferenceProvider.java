package com.bytedance.ug.sdk.share.host.depend;

import android.content.SharedPreferences;

/**
 * The host's preference files, for the SDK's small counters.
 */
public interface PreferenceProvider {
    SharedPreferences getSharedPreferences(String name);
}
