// Stand-in for the push SDK intent helper (obfuscated com.ss.android.push.a): null-safe typed
// extra getters, a = boolean, c = long (Intent.getLongExtra: an extra of another type gives the default).
package com.ss.android.push;

import android.content.Intent;

public class a {
    public static boolean a(Intent intent, String key, boolean def) {
        if (intent == null) return def;
        try {
            return intent.getBooleanExtra(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static long c(Intent intent, String key, long def) {
        if (intent == null) return def;
        try {
            return intent.getLongExtra(key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
