// Stand-in for the settings SDK data holder (com.bytedance.news.common.settings.api.SettingsData):
// the app settings JSON and the token from the settings server.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class SettingsData {
    private final JSONObject appSettings;
    private final JSONObject token;

    public SettingsData(JSONObject appSettings, JSONObject token) {
        this.appSettings = appSettings;
        this.token = token;
    }

    public JSONObject getAppSettings() {
        return appSettings;
    }

    public String getToken() {
        return token == null ? null : token.toString();
    }
}
