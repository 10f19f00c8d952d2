// Stand-in for the APM SDK entry (obfuscated com.bytedance.apm.a): a() is the singleton,
// b(Context) prepares it, c(config) starts it with the config. Keeps the context and config; it
// collects and uploads nothing.
package com.bytedance.apm;

import android.content.Context;

import com.bytedance.apm.config.c;

public class a {
    private static final a INSTANCE = new a();
    private Context context;
    private c config;

    public static a a() {
        return INSTANCE;
    }

    public void b(Context context) {
        this.context = context.getApplicationContext();
    }

    public void c(c config) {
        if (context == null) throw new IllegalStateException("APM not prepared: call b(Context) first");
        this.config = config;
    }
}
