package com.tt.ek.settings;

import com.bytedance.retrofit2.a0.h;
import com.bytedance.retrofit2.a0.y;
import com.bytedance.retrofit2.b;

/**
 * Settings query of the school API; the reply is the settings JSON text
 * ({"data":{"settings":{...},"vid_info":{...},"ctx_infos":"..."}}).
 */
public interface SettingsApi {

    @h("/ark/settings/api/query_settings")
    b<String> QuerySettings(@y("aid") String aid, @y("iid") String iid, @y("device_id") String deviceId,
                            @y("channel") String channel, @y("device_platform") String platform,
                            @y("version_code") String versionCode, @y("ctx_infos") String ctxInfos);
}
