// Stand-in for the device-info module's SIM reader (absent). It reads nothing: getValue is null.
package app.deviceinfo;

import android.content.Context;

final class SimInfo {
    private SimInfo() {
    }

    static SimInfo from(Context context) {
        return new SimInfo();
    }

    Object getValue() {
        return null;
    }
}
