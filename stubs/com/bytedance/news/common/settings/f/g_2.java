// Stand-in for the settings SDK's bookkeeping store (obfuscated
// com.bytedance.news.common.settings.f.g_2), in the private preferences "settings_meta":
// d/j read/write the model version of a settings key, k stores the token last applied and g(key,
// token) tells whether that stored token equals token; f/i read/set a one-time flag.
package com.bytedance.news.common.settings.f;

import android.content.Context;
import android.content.SharedPreferences;

public class g_2 {
    private final SharedPreferences sp;

    private g_2(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("settings_meta", Context.MODE_PRIVATE);
    }

    public static g_2 b(Context context) {
        return new g_2(context);
    }

    public int d(String key) {
        return sp.getInt("version_" + key, 0);
    }

    public void j(String key, int version) {
        sp.edit().putInt("version_" + key, version).apply();
    }

    public void k(String key, String token) {
        sp.edit().putString("token_" + key, token).apply();
    }

    public boolean g(String key, String token) {
        String stored = sp.getString("token_" + key, null);
        return stored != null && stored.equals(token);
    }

    public boolean f(String key) {
        return sp.getBoolean("once_" + key, false);
    }

    public void i(String key) {
        sp.edit().putBoolean("once_" + key, true).apply();
    }
}
