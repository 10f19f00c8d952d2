// Stand-in for the APM SDK's app config (com.bytedance.apm.AppConfig): holds the app's data that
// a host puts in its fields and gives them back through the getters.
package com.bytedance.apm;

import java.util.Map;

import org.json.JSONObject;

public class AppConfig {
    public long uid;
    public String appName;
    public Map<String, String> queryParams;
    public int aid;
    public String channel;
    public String deviceId;
    public int manifestVersionCode;
    public String sessionId;
    public int updateVersionCode;
    public int versionCode;
    public String versionName;
    public JSONObject tags;
    public String releaseBuild;

    public long getUid() { return uid; }
    public String getAppName() { return appName; }
    public Map<String, String> getQueryParams() { return queryParams; }
    public int getAid() { return aid; }
    public String getChannel() { return channel; }
    public String getDeviceId() { return deviceId; }
    public int getManifestVersionCode() { return manifestVersionCode; }
    public String getSessionId() { return sessionId; }
    public int getUpdateVersionCode() { return updateVersionCode; }
    public int getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public JSONObject getTags() { return tags; }
    public String getReleaseBuild() { return releaseBuild; }
}
