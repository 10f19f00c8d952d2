// Stand-in for the device-register SDK's stored device-info record
// (com.ss.android.deviceregister.device.info.DeviceInfo): a view over the preferences it is given;
// getDeviceId reads "device_id", remove drops a key.
package com.ss.android.deviceregister.device.info;

import android.content.SharedPreferences;

public class DeviceInfo {
    private final SharedPreferences prefs;

    public DeviceInfo(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getDeviceId() {
        return prefs.getString("device_id", null);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
