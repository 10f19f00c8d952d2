/*
 * Exposes loading-indicator and toast controls to the bridge by forwarding each call to the host's
 * registered IHostUIService, using the Android Context of the view attached to the bridge context.
 * Each sub-method looks up the service on every call instead of caching it, passes the raw params
 * through, and answers with a success result carrying JSON null. Only showToast checks its input
 * first.
 */
package com.bytedance.flutter.vessel.bridge.api.ui;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostUIService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLUIBridge extends BridgeModule {

    @SubMethod
    public Single<IBridgeResult> hideLoading(IBridgeContext context, String method, JsonObject params) {
        IHostUIService uiService = VesselServiceRegistry.getService(IHostUIService.class);
        // The view's Context is what the host receives for showing or hiding UI, and params are
        // forwarded untouched so the host can read any extra options.
        uiService.hideLoading(context.getView().getContext(), params);
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    @SubMethod
    public Single<IBridgeResult> hideToast(IBridgeContext context, String method, JsonObject params) {
        IHostUIService uiService = VesselServiceRegistry.getService(IHostUIService.class);
        uiService.hideToast(context.getView().getContext(), params);
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    @SubMethod
    public Single<IBridgeResult> showLoading(IBridgeContext context, String method, JsonObject params) {
        IHostUIService uiService = VesselServiceRegistry.getService(IHostUIService.class);
        uiService.showLoading(context.getView().getContext(), params);
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    @SubMethod
    public Single<IBridgeResult> showToast(IBridgeContext context, String method, JsonObject params) {
        // Both title and duration must pass the GsonUtils.isNull check. If either fails, the host
        // is never called and the caller gets an error result instead of success.
        if (!GsonUtils.isNull(params.get("title")) && !GsonUtils.isNull(params.get("duration"))) {
            IHostUIService uiService = VesselServiceRegistry.getService(IHostUIService.class);
            String text = params.get("title").getAsString();
            // getAsInt throws if duration is not a number. The whole params object is still handed
            // to the host alongside the extracted text and duration.
            int duration = params.get("duration").getAsInt();
            uiService.showToast(context.getView().getContext(), text, duration, params);
        } else {
            return BridgeResult.createSingleErrorBridgeResult("invalid error params in [text, during]");
        }

        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }
}
