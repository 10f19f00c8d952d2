// Stand-in for the device-register SDK's device-id store (com.ss.android.deviceregister.core.DeviceIdStore):
// keeps the device id under "device_id" in DevicePreferences. storeDeviceId has no context: it writes
// through the context of the last readDeviceId, and an id stored before any read is written at the
// first read. An empty id is not stored.
package com.ss.android.deviceregister.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DeviceIdStore {
    private static final String KEY = "device_id";
    private static volatile Context appContext;
    private static volatile String pending;

    public static synchronized String readDeviceId(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences sp = DevicePreferences.getPreferences(appContext);
        if (pending != null) {
            sp.edit().putString(KEY, pending).apply();
            pending = null;
        }
        return sp.getString(KEY, null);
    }

    public static synchronized void storeDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return;
        if (appContext == null) {
            pending = deviceId;
        } else {
            DevicePreferences.getPreferences(appContext).edit().putString(KEY, deviceId).apply();
        }
    }
}
