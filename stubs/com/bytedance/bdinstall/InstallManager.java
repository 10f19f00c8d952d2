// Stand-in for the device-install SDK entry (com.bytedance.bdinstall.InstallManager). The real SDK
// sends the custom header with device registration; no registration server here, so
// setCustomHeader only keeps a copy of the last header set (null clears it).
package com.bytedance.bdinstall;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallManager {
    private static volatile JSONObject customHeader;

    public static void setCustomHeader(Application application, JSONObject header) {
        try {
            customHeader = header == null ? null : new JSONObject(header.toString());
        } catch (JSONException e) {
            customHeader = null;
        }
    }
}
