// Stand-in for the device-info module's SSID encoder (absent). It does not encode: the value
// comes back as given.
package app.deviceinfo;

final class SsidEncoder {
    private SsidEncoder() {
    }

    static String encode(String value) {
        return value;
    }
}
