// Stand-in for the settings SDK's local storage interface (readable name SettingsStorage), as
// MockNetWorkLocalSettings$$Impl calls it. The storage behind it is the caller's.
package com.bytedance.news.common.settings.api;

public interface SettingsStorage {
    boolean contains(String key);

    String getString(String key);

    void putString(String key, String value);

    void apply();
}
