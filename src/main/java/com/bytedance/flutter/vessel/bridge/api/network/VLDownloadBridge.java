/*
 * Cancels a host download task by id. The call looks up the registered task service, requires a
 * non-null id in params, passes that id as an int to cancelDownload, and returns a success result
 * that carries no data.
 */
package com.bytedance.flutter.vessel.bridge.api.network;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.transbridge.BridgeMethod;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLDownloadBridge extends BridgeMethod {

    @Override
    public Single<IBridgeResult> call(IBridgeContext context, String methodName, JsonObject params) {
        IHostTaskService hostTaskService = VesselServiceRegistry.getService(IHostTaskService.class);
        // Without a registered task service the call ends with an error result and nothing is
        // cancelled.
        if (hostTaskService == null) {
            return BridgeResult.createSingleErrorBridgeResult("IHostTaskService can not find");
        }

        // An id that GsonUtils.isNull reports as null ends the call here, before the task service
        // is touched.
        if (GsonUtils.isNull(params.get("id"))) {
            return BridgeResult.createSingleErrorBridgeResult("must have id param");
        }

        // getAsInt throws if id is not a number; nothing here catches it.
        hostTaskService.cancelDownload(params.get("id").getAsInt());
        // The success payload is JsonNull, so the caller learns only that cancelDownload returned.
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }
}
