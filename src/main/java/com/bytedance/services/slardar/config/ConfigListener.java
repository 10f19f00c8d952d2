package com.bytedance.services.slardar.config;

import org.json.JSONObject;

/**
 * Told of each new monitor config.
 */
public interface ConfigListener {
    void onConfigChanged(JSONObject config);
}
