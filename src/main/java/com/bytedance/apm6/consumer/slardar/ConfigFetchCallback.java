package com.bytedance.apm6.consumer.slardar;

import org.json.JSONObject;

/**
 * Told of each config fetched from the server.
 */
public interface ConfigFetchCallback {
    void onConfigFetched(JSONObject config);
}
