/*
 * Receives per-key device info changes and a completion notice, as passed to
 * setChildModeWithCallback.
 */
package com.ss.android.deviceregister;

public interface RegisterCallback {
    void onDeviceInfoChanged(String key, String value);

    void onComplete();
}
