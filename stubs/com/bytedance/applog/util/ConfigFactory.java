// Stand-in for the AppLog SDK's preset configs (com.bytedance.applog.util.ConfigFactory). No preset
// is known here and AppConfig holds no app id, so every id gets a new config with nothing set.
package com.bytedance.applog.util;

import com.bytedance.applog.AppConfig;

public class ConfigFactory {
    public static AppConfig create(int appId) {
        return new AppConfig.Builder().build();
    }
}
