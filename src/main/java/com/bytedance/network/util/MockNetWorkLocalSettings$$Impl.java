/*
 * Reads and writes the single string setting "mock_network_type" in the supplied SettingsStorage.
 * If the key is missing, the getter checks the LegacySettings migration that the constructor
 * registers. A value found there is copied into storage and applied, so later reads find it in
 * storage directly. The setter writes and applies at once.
 */
package com.bytedance.network.util;

import com.bytedance.legacy.settings.LegacySettings;
import com.bytedance.news.common.settings.api.SettingsMigration;
import com.bytedance.news.common.settings.api.SettingsStorage;
import com.bytedance.news.common.settings.migration.InstanceCreator;
import com.bytedance.news.common.settings.migration.MigrationFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class MockNetWorkLocalSettings$$Impl implements MockNetWorkLocalSettings {

    private static final Gson GSON = new Gson();

    private final ConcurrentHashMap<String, Object> mCachedSettings =
            new ConcurrentHashMap<>();
    private final ArrayList<SettingsMigration> mMigrations = new ArrayList<>();
    /**
     * Only LegacySettings can be created this way; any other requested type yields null.
     */
    private final InstanceCreator mInstanceCreator = new InstanceCreator() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> T create(Class<T> type) {
            if (type == LegacySettings.class) {
                return (T) (new LegacySettings());
            }
            return null;
        }
    };

    private SettingsStorage mStorage;

    public MockNetWorkLocalSettings$$Impl(SettingsStorage storage) {
        mStorage = storage;
        mMigrations.add(
                MigrationFactory.create(LegacySettings.class, mInstanceCreator));
    }

    @Override
    public String getMockNetworkType() {
        // The empty string is returned when neither the storage nor any migration holds the key.
        String mockNetworkType = "";
        if (mStorage.contains("mock_network_type")) {
            mockNetworkType = mStorage.getString( "mock_network_type");
        }else {
            // Copy the value from an older settings source into the current storage
            String value;
            for (SettingsMigration migration : mMigrations) {
                if (migration.contains("mock_network_type")) {
                    value = migration.getString( "mock_network_type");
                    mStorage.putString("mock_network_type", value);
                    mStorage.apply();
                    // The value returned here was already saved, so the next call takes the
                    // storage branch instead of the migration.
                    return value;
                }
            }
        }
        return mockNetworkType;
    }

    @Override
    public void setMockNetworkType(String mock_network_type) {
        mStorage.putString("mock_network_type", mock_network_type);
        mStorage.apply();
    }

}
