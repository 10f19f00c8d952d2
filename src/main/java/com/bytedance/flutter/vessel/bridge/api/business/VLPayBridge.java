/*
 * Forwards a payment request from the bridge to the payment service that the host registered. pay
 * looks up IHostPayService in VesselServiceRegistry and fails the callback when none is found.
 * Otherwise it passes the host activity, the payInfo object and the raw extra element to the host,
 * which then finishes the callback.
 */
package com.bytedance.flutter.vessel.bridge.api.business;

import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.business.IHostPayService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.host.BridgeHost;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class VLPayBridge extends BridgeModule {

    @SubMethod(isAsync = true)
    public void pay(
            IBridgeContext context,
            String method,
            JsonObject params,
            Calls.RCallBack<Map> callback
    ) {

        IHostPayService service = VesselServiceRegistry.getService(IHostPayService.class);
        // With no host service the error goes straight to the callback and the method returns
        // before reading any params.
        if (service == null) {
            callback.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }
        // Gson returns null here when payInfo is missing, so the host may get a null payInfo.
        JsonObject payInfo = params.getAsJsonObject("payInfo");
        // extra stays an untyped JsonElement, so an object, array or primitive is passed on as is.
        JsonElement extra = params.get("extra");
        service.pay(BridgeHost.getHostActivity(context.getView()),payInfo, extra, callback);
    }
}
