/*
 * Host code scanning: openScanCode starts a scan from an activity and reports the String result
 * through the callback.
 */
package com.bytedance.flutter.vessel.host.api.business;

import android.app.Activity;

import com.bytedance.transbridgefluimpl.util.Calls;

public interface IHostScanCodeService {
    boolean hasBdpManager();

    void openScanCode(Activity activity, Calls.RCallBack<String> callback);
}
