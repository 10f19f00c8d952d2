// Stand-in for the settings SDK's exposure recorder (obfuscated
// com.bytedance.news.common.settings.api.j.a): b(Context) is the one instance, d(key) records that
// a settings key was read, c() tells whether all settings share one store (never in this stand-in).
package com.bytedance.news.common.settings.api.j;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class a {
    private static final a INSTANCE = new a();
    private final Set<String> exposed = ConcurrentHashMap.newKeySet();

    public static a b(Context context) {
        return INSTANCE;
    }

    public void d(String key) {
        exposed.add(key);
    }

    public boolean c() {
        return false;
    }
}
