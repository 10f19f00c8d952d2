// Stand-in for the settings SDK's context holder (obfuscated com.bytedance.news.common.settings.f.a):
// b() is the context of the app's settings Config, from the SettingsConfigProvider service of the
// host's service lookup (com.bytedance.news.common.service.manager.ServiceManager, by name).
package com.bytedance.news.common.settings.f;

import android.content.Context;

import com.bytedance.news.common.settings.Config;
import com.bytedance.news.common.settings.SettingsConfigProvider;

public class a {
    private static volatile Context context;

    public static Context b() {
        if (context == null) {
            Config config = null;
            try {
                Object provider = Class.forName("com.bytedance.news.common.service.manager.ServiceManager")
                        .getMethod("getService", Class.class).invoke(null, SettingsConfigProvider.class);
                if (provider != null) config = ((SettingsConfigProvider) provider).getConfig();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no service lookup", e);
            }
            if (config == null || config.context == null) throw new IllegalStateException("settings not configured");
            context = config.context.getApplicationContext();
        }
        return context;
    }
}
