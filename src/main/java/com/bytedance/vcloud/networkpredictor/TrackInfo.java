/*
 * Reads a track description from a JSON object and keeps only loadType and host; a null object
 * leaves both fields as they were.
 */
package com.bytedance.vcloud.networkpredictor;

import org.json.JSONObject;

public class TrackInfo {
    private String host;
    private String loadType;

    public void parse(JSONObject jotrackinfo) throws Throwable {
        if (null == jotrackinfo) {
            return;
        }
        // 这些字段被读取，但结果未保存
        jotrackinfo.optInt("trackType");
        jotrackinfo.optLong("size");
        jotrackinfo.optLong("costTime");
        jotrackinfo.optLong("timestamp");
        // optString returns a default instead of throwing when the key is absent.
        loadType = jotrackinfo.optString("loadType");
        host = jotrackinfo.optString("host");
    }
}
