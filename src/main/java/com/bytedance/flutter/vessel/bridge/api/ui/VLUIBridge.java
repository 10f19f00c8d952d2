package com.bytedance.flutter.vessel.bridge.api.ui;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostUIService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.j;
import com.google.gson.k;

import io.reactivex.l;

/**
 * Forwards loading and toast requests to the host UI service. The whole params object is passed
 * on, so the host can read keys beyond the ones checked here.
 */
public class VLUIBridge extends BridgeModule {

    @SubMethod
    public l<IBridgeResult> hideLoading(IBridgeContext context, String method, k params) {
        IHostUIService uiService = VesselServiceRegistry.getService(IHostUIService.class);
        // The host gets the Android context of the calling view, not the view itself.
        uiService.hideLoading(context.getView().getContext(), params);
        return BridgeResult.createSingleSuccessBridgeResult(j.a);
    }

    @SubMethod
    public l<IBridgeResult> hideToast(IBridgeContext context, String method, k params) {
        IHostUIService uiService = VesselServiceRegistry.getService(IHostUIService.class);
        uiService.hideToast(context.getView().getContext(), params);
        return BridgeResult.createSingleSuccessBridgeResult(j.a);
    }

    @SubMethod
    public l<IBridgeResult> showLoading(IBridgeContext context, String method, k params) {
        IHostUIService uiService = VesselServiceRegistry.getService(IHostUIService.class);
        uiService.showLoading(context.getView().getContext(), params);
        return BridgeResult.createSingleSuccessBridgeResult(j.a);
    }

    @SubMethod
    public l<IBridgeResult> showToast(IBridgeContext context, String method, k params) {
        // Title and duration are both required. If either is missing, the host is never called and
        // the caller gets an error result.
        if (!GsonUtils.isNull(params.r("title")) && !GsonUtils.isNull(params.r("duration"))) {
            IHostUIService uiService = VesselServiceRegistry.getService(IHostUIService.class);
            String text = params.r("title").h();
            int during = params.r("duration").c();
            uiService.showToast(context.getView().getContext(), text, during, params);
        } else {
            return BridgeResult.createSingleErrorBridgeResult("invalid error params in [text, during]");
        }

        return BridgeResult.createSingleSuccessBridgeResult(j.a);
    }
}
