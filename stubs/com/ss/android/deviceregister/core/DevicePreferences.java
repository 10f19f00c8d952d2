// Stand-in for the device-register SDK's preferences (com.ss.android.deviceregister.core.DevicePreferences):
// the private preferences "device_register".
package com.ss.android.deviceregister.core;

import android.content.Context;
import android.content.SharedPreferences;

public class DevicePreferences {
    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("device_register", Context.MODE_PRIVATE);
    }
}
