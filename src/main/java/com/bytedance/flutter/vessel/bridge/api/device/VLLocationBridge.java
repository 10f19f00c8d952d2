/*
 * Gets the device location from the host for the bridge. getLocation looks up
 * IHostLocationService, fails the callback when it is absent, and otherwise passes the request
 * params and the callback to the host.
 */
package com.bytedance.flutter.vessel.bridge.api.device;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.device.IHostLocationService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

public class VLLocationBridge extends BridgeModule {

    @SubMethod(isAsync = true)
    public void getLocation(
            IBridgeContext context,
            String method,
            JsonObject params,
            Calls.RCallBack<Map> callback
    ) {
        IHostLocationService service = VesselServiceRegistry.getService(IHostLocationService.class);
        if (service == null) {
            // Unlike the other bridges, this path raises an IllegalStateException that names the
            // missing service.
            callback.onError(new IllegalStateException("IHostLocationService can not found"));
            return;
        }
        // The params are not checked here, so all location options are read by the host.
        service.getLocation(params,callback);
    }
}
