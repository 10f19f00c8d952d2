/*
 * Reads and writes boolean flags in the app's private "config" SharedPreferences, fetching the
 * preferences through App.sApp on each call.
 */
package com.bytedance.eark.helper.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.eark.helper.App;

public class ConfigPrefs {

    public static boolean getBoolean2(String key, Boolean defValue) {
        return getPrefs("config").getBoolean(key, defValue);
    }

    private static SharedPreferences getPrefs(String name) {
        return App.sApp.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Boolean contains2(String key) {
        return getPrefs("config").contains(key);
    }

    /**
     * apply() updates memory at once and writes to disk in the background. A null val throws
     * NullPointerException when it is unboxed.
     */
    public static void putBoolean2(String key, Boolean val) {
        getPrefs("config").edit().putBoolean(key, val).apply();
    }

}
