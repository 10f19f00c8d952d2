// Stand-in for the settings SDK ctx-infos store (obfuscated com.bytedance.news.common.settings.api.i.a):
// b(Context) is the store, a() returns the ctx_infos string that the last fetch gave ("" before),
// d(String) records a new one. Kept in the preferences "settings_ctx".
package com.bytedance.news.common.settings.api.i;

import android.content.Context;
import android.content.SharedPreferences;

public class a {
    private final SharedPreferences sp;

    private a(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("settings_ctx", Context.MODE_PRIVATE);
    }

    public static a b(Context context) {
        return new a(context);
    }

    public String a() {
        return sp.getString("ctx_infos", "");
    }

    public void d(String ctxInfos) {
        if (ctxInfos != null) sp.edit().putString("ctx_infos", ctxInfos).apply();
    }
}
