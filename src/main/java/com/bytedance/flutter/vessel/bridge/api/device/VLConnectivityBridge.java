/*
 * Answers network questions for the bridge by asking the host's IHostConnectivityService. Both sub
 * methods work the same way: they look up the service on each call and return an error result when
 * it is missing. Otherwise they wrap the host's answer in a JsonPrimitive success result. Neither
 * reads the request params, and both answer at once without a callback.
 */
package com.bytedance.flutter.vessel.bridge.api.device;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.device.IHostConnectivityService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

public class VLConnectivityBridge  extends BridgeModule {

    /**
     * 检测当前网络是哪种网络
     * **/
    @SubMethod
    public Single<IBridgeResult> _checkConnectivity(
            IBridgeContext context,
            String method,
            JsonObject params
    ) {
        // The service is looked up again on each call instead of being cached, so a host service
        // registered later is still found.
        IHostConnectivityService service = VesselServiceRegistry.getService(IHostConnectivityService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // The host's value is wrapped in a new JsonPrimitive as the success payload.
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(service.checkConnectivity()));
    }

    /**
     * 获取当前 WiFi 名称
     * **/
    @SubMethod
    public Single<IBridgeResult> getWifiName(
            IBridgeContext context,
            String method,
            JsonObject params
    ) {
        // This is the same lookup and error path as the connectivity check above.
        IHostConnectivityService service = VesselServiceRegistry.getService(IHostConnectivityService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // The WiFi name returned by the host becomes a JSON primitive payload with no further
        // checks.
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(service.getWifiName()));
    }
}
