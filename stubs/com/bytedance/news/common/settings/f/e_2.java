// Stand-in for the settings SDK's local settings store (obfuscated
// com.bytedance.news.common.settings.f.e_2): c(id) gives the settings that SettingsManager kept on
// this device (id "" is the app settings).
package com.bytedance.news.common.settings.f;

import android.content.Context;

import com.bytedance.news.common.settings.SettingsManager;
import com.bytedance.news.common.settings.api.SettingsData;

public class e_2 {
    private final Context context;

    private e_2(Context context) {
        this.context = context;
    }

    public static e_2 b(Context context) {
        return new e_2(context);
    }

    public SettingsData c(String id) {
        return SettingsManager.obtainSettings(context);
    }
}
