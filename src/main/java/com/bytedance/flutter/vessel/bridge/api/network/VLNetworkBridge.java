/*
 * Exposes host network operations to the bridge as four sub-methods. Request and multipart post
 * answer asynchronously through a callback. Download and upload return a single result holding the
 * id the host hands back. Each call first looks up the host network service in the registry and
 * requires a non-null url in data, failing early otherwise. The context's view and the full data
 * object are then passed through unchanged, so the host service parses every other field.
 */
package com.bytedance.flutter.vessel.bridge.api.network;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.network.IHostNetworkService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

import java.util.Map;

public class VLNetworkBridge extends BridgeModule {

    /**
     * The result of this async sub-method goes only through the callback. Each early exit reports
     * through onError and then returns, so the host request is not also started.
     */
    @SubMethod(isAsync = true)
    public void doRequest(IBridgeContext bridgeContext, String group, JsonObject data, Calls.RCallBack<Map> callback) {
        IHostNetworkService hostNetworkService = VesselServiceRegistry.getService(IHostNetworkService.class);
        if (hostNetworkService == null) {
            callback.onError(new IllegalStateException("IHostNetworkService can not found"));
            return;
        }

        if (GsonUtils.isNull(data.get("url"))) {
            callback.onError(new IllegalArgumentException("url is null"));
            return;
        }
        // The callback is handed to the host service, which completes the call from here on.
        hostNetworkService.request(bridgeContext.getView(), data, callback);
    }

    @SubMethod()
    public Single<IBridgeResult> doDownloadFile(IBridgeContext bridgeContext, String group, JsonObject data) {
        IHostNetworkService hostNetworkService = VesselServiceRegistry.getService(IHostNetworkService.class);
        if (hostNetworkService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }

        if (GsonUtils.isNull(data.get("url"))) {
            return BridgeResult.createSingleErrorBridgeResult("invalid download params in [url]");
        }

        // The int the host returns goes back as a JSON number. VLDownloadBridge reads its id param
        // with the same int width.
        int ret = hostNetworkService.doDownloadFile(bridgeContext.getView(), data);
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(ret));
    }

    @SubMethod()
    public Single<IBridgeResult> doUploadFile(IBridgeContext bridgeContext, String group, JsonObject data) {
        IHostNetworkService hostNetworkService = VesselServiceRegistry.getService(IHostNetworkService.class);
        if (hostNetworkService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }

        if (GsonUtils.isNull(data.get("url"))) {
            return BridgeResult.createSingleErrorBridgeResult("invalid upload params in [url]");
        }

        // Upload ids are long here, not int, which matches the getAsLong read in VLUploadBridge.
        long id = hostNetworkService.doUploadFile(bridgeContext.getView(), data);
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(id));
    }

    /**
     * Uses the same guard order as doRequest: service lookup, then the url check, then hand-off of
     * view, data and callback to the host.
     */
    @SubMethod(isAsync = true)
    public void postMultiPart(IBridgeContext bridgeContext, String group, JsonObject data, Calls.RCallBack<Map> callback) {
        IHostNetworkService hostNetworkService = VesselServiceRegistry.getService(IHostNetworkService.class);
        if (hostNetworkService == null) {
            callback.onError(new IllegalStateException("IHostNetworkService can not found"));
            return;
        }

        if (GsonUtils.isNull(data.get("url"))) {
            callback.onError(new IllegalArgumentException("url is null"));
            return;
        }
        hostNetworkService.postMultiPart(bridgeContext.getView(), data, callback);
    }
}
