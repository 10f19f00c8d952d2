// Stand-in for the settings SDK's migration factory. It creates the legacy source through the given
// InstanceCreator and uses it when it is a SettingsMigration; otherwise the migration holds no key.
package com.bytedance.news.common.settings.migration;

import com.bytedance.news.common.settings.api.SettingsMigration;

public final class MigrationFactory {
    private MigrationFactory() {
    }

    public static SettingsMigration create(Class<?> legacyClass, InstanceCreator creator) {
        Object source = creator == null ? null : creator.create(legacyClass);
        if (source instanceof SettingsMigration) {
            return (SettingsMigration) source;
        }
        return new SettingsMigration() {
            @Override
            public boolean contains(String key) {
                return false;
            }

            @Override
            public String getString(String key) {
                return null;
            }
        };
    }
}
