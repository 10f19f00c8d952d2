// Stand-in for the device-register SDK's advertising-id reader (com.ss.android.deviceregister.util.GaidHelper).
// There are no Google Play services here, so there is no id: (null, false).
package com.ss.android.deviceregister.util;

import android.content.Context;
import android.util.Pair;

public class GaidHelper {
    public static Pair<String, Boolean> loadGaidInfo(Context context) {
        return new Pair<>(null, false);
    }
}
