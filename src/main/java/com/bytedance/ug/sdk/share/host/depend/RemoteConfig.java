package com.bytedance.ug.sdk.share.host.depend;

import org.json.JSONObject;

/**
 * The channels' app keys, e.g. {"qq": id, "dingding": id, "toutiao": {"key", "source"}}.
 */
public interface RemoteConfig {
    JSONObject getConfig();
}
