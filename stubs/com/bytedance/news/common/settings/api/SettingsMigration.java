// Stand-in for the settings SDK's migration source interface (readable name SettingsMigration): an
// older settings store that values are copied from.
package com.bytedance.news.common.settings.api;

public interface SettingsMigration {
    boolean contains(String key);

    String getString(String key);
}
