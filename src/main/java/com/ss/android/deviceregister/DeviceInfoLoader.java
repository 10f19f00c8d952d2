package com.ss.android.deviceregister;

import android.content.Context;

import com.ss.android.deviceregister.device.info.DeviceInfo;

/**
 * Loads the device info kept before the migration, in the private preferences "device_info".
 */
final class DeviceInfoLoader {
    static DeviceInfo load(Context context) {
        return new DeviceInfo(context.getSharedPreferences("device_info", Context.MODE_PRIVATE));
    }
}
