// Stand-in for the device-info module's key-info collector (native-backed, absent). It collects
// nothing and answers null.
package app.deviceinfo;

import android.content.Context;

final class KeyInfoCollector {
    private KeyInfoCollector() {
    }

    static Object collect(Context context) {
        return null;
    }
}
