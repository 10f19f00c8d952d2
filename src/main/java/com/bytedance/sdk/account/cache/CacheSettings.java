/*
 * Reads the cache size cap from the shared settings JSON under "max_cache", falling back to
 * CacheConfig.defaultMaxCache when settings are absent or the key is missing or not numeric.
 */
package com.bytedance.sdk.account.cache;

import com.bytedance.sdk.account.platform.api.SettingsApi;
import com.bytedance.sdk.account.platform.base.ServiceManager;

import org.json.JSONObject;

/**
 * 缓存相关settings
 */
public class CacheSettings {

    public static String maxCacheKey = "max_cache";

    /**
     * 最大缓存条数
     *
     * @return 最大缓存条数
     */
    public static int getMaxCache() {
        SettingsApi settings = ServiceManager.get(SettingsApi.class);
        JSONObject object = settings.getSettings();
        int defaultMax = CacheConfig.defaultMaxCache;
        if (object != null) {
            defaultMax = object.optInt(maxCacheKey, defaultMax);
        }

        // Negative values are clamped, so a setting of -5 yields 0.
        return defaultMax >= 0 ? defaultMax : 0;
    }
}
