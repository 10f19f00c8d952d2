/*
 * Asynchronous bridge methods for loading images and reading scale, each checking first that the
 * host registered an IHostImageService and that a required key is present. Any failed check is
 * reported through callBack.onError and the method returns at once. Otherwise params and the
 * callback go straight to the host, which alone completes the callback with a Map.
 */
package com.bytedance.flutter.vessel.component.image;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostImageService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

public class VLImageBridge extends BridgeModule {

    /**
     * With isAsync set, the method returns nothing and its result travels only through callBack.
     */
    @SubMethod(isAsync = true)
    public void fetchImage(IBridgeContext context, String method, JsonObject params, final Calls.RCallBack<Map> callBack) {
        IHostImageService imageService = VesselServiceRegistry.getService(IHostImageService.class);
        if (imageService == null) {
            callBack.onError(new IllegalStateException("IHostImageService can not found"));
            return;
        }

        // Only url is checked here; any other keys the host reads go unchecked.
        if (GsonUtils.isNull(params.get("url"))) {
            callBack.onError(new IllegalArgumentException("url is null"));
            return;
        }

        imageService.fetchImage(params, callBack);
    }

    @SubMethod(isAsync = true)
    public void fetchDrawable(IBridgeContext context, String method, JsonObject params, final Calls.RCallBack<Map> callBack) {
        IHostImageService imageService = VesselServiceRegistry.getService(IHostImageService.class);
        if (imageService == null) {
            callBack.onError(new IllegalStateException("IHostImageService can not found"));
            return;
        }

        // Drawable lookups need the drawableName key instead of url.
        if (GsonUtils.isNull(params.get("drawableName"))) {
            callBack.onError(new IllegalArgumentException("url is null"));
            return;
        }

        imageService.fetchDrawable(params, callBack);
    }

    @SubMethod(isAsync = true)
    public void getScale(IBridgeContext context, String method, JsonObject params, final Calls.RCallBack<Map> callBack) {
        IHostImageService imageService = VesselServiceRegistry.getService(IHostImageService.class);
        if (imageService == null) {
            callBack.onError(new IllegalStateException("IHostImageService can not found"));
            return;
        }

        // getScale needs the same drawableName key as fetchDrawable and handles its absence the
        // same way.
        if (GsonUtils.isNull(params.get("drawableName"))) {
            callBack.onError(new IllegalArgumentException("url is null"));
            return;
        }
        imageService.getScale(params, callBack);
    }
}
