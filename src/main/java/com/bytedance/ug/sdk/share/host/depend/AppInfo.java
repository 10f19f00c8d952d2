package com.bytedance.ug.sdk.share.host.depend;

import android.content.Context;

import org.json.JSONObject;

/**
 * The host app's identity and settings as the share SDK needs them.
 */
public interface AppInfo {
    JSONObject getAppSettings();

    String getAppId();

    String getDeviceId();

    void report(Context context, String token);
}
