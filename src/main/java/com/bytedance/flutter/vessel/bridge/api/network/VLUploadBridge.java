/*
 * Cancels a host upload task by id. The call finds the task service, requires a non-null id,
 * passes the id to cancelUpload as a long, and returns success with a JSON null payload.
 */
package com.bytedance.flutter.vessel.bridge.api.network;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

/**
 * Extends BridgeMethods.PublicMethod, while VLDownloadBridge extends BridgeMethod.
 */
public class VLUploadBridge extends BridgeMethods.PublicMethod {

    @Override
    public Single<IBridgeResult> call(IBridgeContext context, String methodName, JsonObject params) {
        IHostTaskService hostTaskService = VesselServiceRegistry.getService(IHostTaskService.class);
        if (hostTaskService == null) {
            return BridgeResult.createSingleErrorBridgeResult("IHostTaskService can not find");
        }

        if (GsonUtils.isNull(params.get("id"))) {
            return BridgeResult.createSingleErrorBridgeResult("must have id param");
        }

        // getAsLong accepts ids beyond int range, like the long that doUploadFile returns. A
        // non-numeric id throws here, outside any catch.
        hostTaskService.cancelUpload(params.get("id").getAsLong());
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }
}
