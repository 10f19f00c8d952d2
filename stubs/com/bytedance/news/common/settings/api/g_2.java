// Stand-in for the settings SDK's per-settings storage (obfuscated
// com.bytedance.news.common.settings.api.g_2): contains, a = getString, putString, apply. Backed by
// the private preferences of the given name; puts are kept until apply().
package com.bytedance.news.common.settings.api;

import android.content.Context;
import android.content.SharedPreferences;

public class g_2 {
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public g_2(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public String a(String key) {
        return sp.getString(key, null);
    }

    public synchronized void putString(String key, String value) {
        if (editor == null) editor = sp.edit();
        editor.putString(key, value);
    }

    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
