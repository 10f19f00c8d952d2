/*
 * Implements ILogSetting by turning raw JSON strings held in mStorage into LogConfig and
 * LogCheckConfig objects and caching them in mCachedSettings per setting key. updateSettings
 * writes incoming app-settings strings into mStorage and evicts the matching cache entries; the
 * getters then parse and cache lazily on their next call. The same key strings link the getters to
 * updateSettings, so a key must match in both places for an update to reach a getter.
 */
package com.bytedance.tlog.config;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.g_2;
import com.bytedance.news.common.settings.f.c;
import com.bytedance.news.common.settings.f.e_2;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ILogSetting$$Impl implements ILogSetting {
    private static final int VERSION = -1597680931;

    private static final Gson GSON = new Gson();
    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();
    private g_2 mStorage;
    private com.bytedance.news.common.settings.api.j.a mExposedManager;
    /**
     * Returns a fresh parser for either of the two parser classes and null for any other class.
     */
    private final c mInstanceCreator = new c() {
        @Override
        public <T> T create(Class<T> cls) {
            if (cls == LogConfig.LogConfigParser.class) {
                return cls.cast(new LogConfig.LogConfigParser());
            }
            if (cls == LogCheckConfig.LogCheckConfigParser.class) {
                return cls.cast(new LogCheckConfig.LogCheckConfigParser());
            }
            return null;
        }
    };

    public ILogSetting$$Impl(g_2 storage) {
        this.mStorage = storage;
        this.mExposedManager = com.bytedance.news.common.settings.api.j.a.b(com.bytedance.news.common.settings.f.a.b());
    }

    @Override
    public LogCheckConfig getLogCheckConfig() {
        LogCheckConfig logCheckConfig;
        this.mExposedManager.d("tt_tlog_log_check_switch_config");
        // Parsed values are cached until updateSettings stores a new value
        if (this.mCachedSettings.containsKey("tt_tlog_log_check_switch_config")) {
            logCheckConfig = (LogCheckConfig) this.mCachedSettings.get("tt_tlog_log_check_switch_config");
        } else {
            g_2 storage = this.mStorage;
            // When mStorage is null or lacks the key the getter returns null, and null is not
            // cached, so later calls look in storage again.
            if (storage != null && storage.contains("tt_tlog_log_check_switch_config")) {
                String str = this.mStorage.a("tt_tlog_log_check_switch_config");
                // LogCheckConfigParser.parse returns a defaults-filled object rather than null for
                // empty or malformed strings, so whenever the key is stored the result gets
                // cached.
                logCheckConfig = com.bytedance.news.common.settings.f.b.a(LogCheckConfig.LogCheckConfigParser.class, this.mInstanceCreator).parse(str);
            } else {
                logCheckConfig = null;
            }
            if (logCheckConfig != null) {
                this.mCachedSettings.put("tt_tlog_log_check_switch_config", logCheckConfig);
            }
        }
        return logCheckConfig;
    }

    @Override
    public LogConfig getLogConfig() {
        LogConfig logConfig;
        this.mExposedManager.d("tt_detail_optimize_monitor_config");
        // Same lookup as getLogCheckConfig: cache first, then parse the stored string and cache
        // only a non-null result.
        if (this.mCachedSettings.containsKey("tt_detail_optimize_monitor_config")) {
            logConfig = (LogConfig) this.mCachedSettings.get("tt_detail_optimize_monitor_config");
        } else {
            g_2 storage = this.mStorage;
            if (storage != null && storage.contains("tt_detail_optimize_monitor_config")) {
                String str = this.mStorage.a("tt_detail_optimize_monitor_config");
                logConfig = com.bytedance.news.common.settings.f.b.a(LogConfig.LogConfigParser.class, this.mInstanceCreator).parse(str);
            } else {
                logConfig = null;
            }
            if (logConfig != null) {
                this.mCachedSettings.put("tt_detail_optimize_monitor_config", logConfig);
            }
        }
        return logConfig;
    }

    @Override
    public void updateSettings(SettingsData settingsData) {
        com.bytedance.news.common.settings.f.g_2 settingsStore = com.bytedance.news.common.settings.f.g_2.b(com.bytedance.news.common.settings.f.a.b());
        // With no data passed in, replacement data is loaded in two cases: the version stored
        // under the model key differs from VERSION, in which case VERSION is written first, or g
        // returns true for that key. Otherwise settingsData stays null and nothing below runs.
        if (settingsData == null) {
            if (VERSION != settingsStore.d("model_tlog_setting_com.bytedance.tlog.config.ILogSetting")) {
                settingsStore.j("model_tlog_setting_com.bytedance.tlog.config.ILogSetting", VERSION);
                settingsData = e_2.b(com.bytedance.news.common.settings.f.a.b()).c("");
            } else if (settingsStore.g("model_tlog_setting_com.bytedance.tlog.config.ILogSetting", "")) {
                settingsData = e_2.b(com.bytedance.news.common.settings.f.a.b()).c("");
            }
        }
        // Both the data and mStorage are required; if either is null, storage, cache and token are
        // all left unchanged.
        if (!(settingsData == null || this.mStorage == null)) {
            JSONObject appSettings = settingsData.getAppSettings();
            if (appSettings != null) {
                // Values are stored through optString, so a nested JSON object is kept as its JSON
                // text for the getters to parse later.
                if (appSettings.has("tt_detail_optimize_monitor_config")) {
                    this.mStorage.putString("tt_detail_optimize_monitor_config", appSettings.optString("tt_detail_optimize_monitor_config"));
                    // The cache entry is dropped after the new string is stored, so the next
                    // getter call parses the new value instead of returning the old object.
                    this.mCachedSettings.remove("tt_detail_optimize_monitor_config");
                }
                if (appSettings.has("tt_tlog_log_check_switch_config")) {
                    this.mStorage.putString("tt_tlog_log_check_switch_config", appSettings.optString("tt_tlog_log_check_switch_config"));
                    this.mCachedSettings.remove("tt_tlog_log_check_switch_config");
                }
            }
            // apply runs even when appSettings is null, and the token is recorded through k only
            // after the writes.
            this.mStorage.apply();
            settingsStore.k("model_tlog_setting_com.bytedance.tlog.config.ILogSetting", settingsData.getToken());
        }
    }
}
