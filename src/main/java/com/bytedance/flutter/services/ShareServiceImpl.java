/*
 * Answers every share-panel request with an error and never shows a panel; the looked-up share
 * service only decides which message the error carries.
 */
package com.bytedance.flutter.services;

import android.app.Activity;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.share.BdpShareService;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.business.IHostShareService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

public class ShareServiceImpl implements IHostShareService {

    @Override
    public void showSharePanel(Activity activity, JsonObject params, final Calls.RCallBack<String> callback) {
        BdpShareService service = BdpManager.getInst().getService(BdpShareService.class);
        // The panel call of this service is not in the source; the request is answered as unsupported.
        callback.onError(new VesselRuntimeException(service == null ? "The host does not implement the interface" : "share panel is not supported"));
    }
}
