// Stand-in for the TTWebView SDK's settings store (absent, no registry): a key-value map that
// answers what was put into it (no server settings).
package com.bytedance.lynx.webview.internal;

import java.util.concurrent.ConcurrentHashMap;

public class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value != null ? value.toString() : "";
    }

    public boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
