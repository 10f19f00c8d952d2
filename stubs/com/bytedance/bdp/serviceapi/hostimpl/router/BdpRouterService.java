// Stand-in for the mini-app platform's router service interface (scanner only).
package com.bytedance.bdp.serviceapi.hostimpl.router;

import android.app.Activity;

import com.bytedance.bdp.serviceapi.hostimpl.router.listener.BdpScanCodeCallback;

public interface BdpRouterService {
    void openScanCode(Activity activity, BdpScanCodeCallback callback);
}
