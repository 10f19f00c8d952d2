/*
 * Opens the scan screen through BdpManager's router service and passes a successful scan's text to
 * the callback, or wraps the failure message in a VesselRuntimeException.
 */
package com.bytedance.flutter.services;

import android.app.Activity;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.router.BdpRouterService;
import com.bytedance.bdp.serviceapi.hostimpl.router.listener.BdpScanCodeCallback;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.business.IHostScanCodeService;
import com.bytedance.transbridgefluimpl.util.Calls;

public class ScanCodeServiceImpl implements IHostScanCodeService {

    @Override
    public boolean hasBdpManager() {
        // Tests only whether the BdpManager class can be loaded; it does not check that a router
        // service is registered with it.
        try {
            Class.forName("com.bytedance.bdp.bdpbase.manager.BdpManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void openScanCode(Activity activity, final Calls.RCallBack<String> back) {
        // The router service is used without a null check, so one must be registered with
        // BdpManager before a scan is opened.
        BdpManager.getInst().getService(BdpRouterService.class).openScanCode(activity, new BdpScanCodeCallback() {
            @Override
            public void onScanSuccess(String result) {
                back.onResult(result);
            }

            @Override
            public void onScanFail(String errMsg) {
                back.onError(new VesselRuntimeException(errMsg));
            }
        });
    }

}
