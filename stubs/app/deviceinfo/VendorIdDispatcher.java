// Stand-in for the device-info module's vendor device-id resolver (absent; it would ask the phone
// maker's id service). It resolves nothing, so the callback is never called.
package app.deviceinfo;

import android.content.Context;

final class VendorIdDispatcher {
    interface IdCallback {
        void onIdResolved(String id);
    }

    private final IdCallback callback;

    VendorIdDispatcher(IdCallback callback) {
        this.callback = callback;
    }

    void resolveDeviceId(Context context) {
    }
}
