/*
 * Serves app-level calls from Flutter as sub-methods of a bridge module: checking whether a
 * package is installed, returning common app info with a debug flag, forwarding a named call to
 * the host, and opening an app by schema or package name. The synchronous sub-methods return an
 * RxJava Single, and anything they throw, including a missing parameter, becomes an error result
 * with the exception message. Host features come from VesselServiceRegistry, and a missing service
 * is reported as an error result.
 */
package com.bytedance.flutter.vessel.bridge.api.app;

import android.text.TextUtils;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostInvokeService;
import com.bytedance.flutter.vessel.host.api.IHostRouteService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.flutter.vessel.utils.Utils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLAppBridge extends BridgeModule {
    @SubMethod
    public Single<IBridgeResult> checkAppInstalled(final IBridgeContext context,
                                                   String methodName,
                                                   final JsonObject params) {
        try {
            // JsonObject.get returns null for an absent key, so getAsString then throws and the
            // catch below turns that into an error result. The isEmpty check catches an empty
            // string.
            String pkgName = params.get("pkgName").getAsString();
            if (TextUtils.isEmpty(pkgName)) {
                return BridgeResult.createSingleErrorBridgeResult("Parameter abnormal");
            }

            boolean installed = Utils.isAppInstalled(VesselManager.getInstance().getContext(), pkgName);
            JsonObject result = new JsonObject();
            result.addProperty("installed", installed);
            return BridgeResult.createSingleSuccessBridgeResult(result);
        } catch (Throwable t) {
            return BridgeResult.createSingleErrorBridgeResult(t.getMessage());
        }
    }

    @SubMethod
    public Single<IBridgeResult> getAppInfo(final IBridgeContext context,
                                            String methodName,
                                            final JsonObject params) {
        try {
            // The app info is converted to a JsonElement and then to a JsonObject, so debugMode
            // can be added beside its fields. A conversion failure is caught and returned as an
            // error.
            JsonObject result = GsonUtils.fromJson(GsonUtils.toJsonElement(VesselEnvironment.getCommonAppInfo()), JsonObject.class);
            result.addProperty("debugMode", VesselEnvironment.isApkDebuggable());
            return BridgeResult.createSingleSuccessBridgeResult(result);
        } catch (Throwable t) {
            return BridgeResult.createSingleErrorBridgeResult(t.getMessage());
        }
    }

    /**
     * Asynchronous sub-method: the outcome goes through the callback, not a return value. A host
     * without IHostInvokeService gets an error callback; otherwise the call is answered once the
     * host has taken it.
     */
    @SubMethod(isAsync = true)
    public void invokeNative(final IBridgeContext context,
                                String methodName,
                                final JsonObject params,
                                Calls.RCallBack<String> callback) {
        // This runs outside any try block. A missing methodName throws out of the method instead
        // of reaching callback.onError.
        String nativeMethodName = params.get("methodName").getAsString();
        JsonElement args = params.get("args");

        IHostInvokeService service = VesselServiceRegistry.getService(IHostInvokeService.class);
        if (service == null) {
            callback.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }

        service.invokeNative(nativeMethodName, args);
        // The call is answered with null as soon as the host's invokeNative returns; no value from
        // the host is passed back.
        callback.onResult(null);
    }

    @SubMethod
    public Single<IBridgeResult> openApp(final IBridgeContext context,
                                         String methodName,
                                         final JsonObject params) {
        try {
            String schema = params.get("schema").getAsString();
            String pkgName = params.get("pkgName").getAsString();
            // Both keys must be present or the catch returns an error. The call fails only when
            // both values are empty, and a non-empty schema wins. Example: schema "" with pkgName
            // "x" passes "x" to handleSchema.
            if (TextUtils.isEmpty(schema) && TextUtils.isEmpty(pkgName)) {
                return BridgeResult.createSingleErrorBridgeResult("Parameter abnormal");
            }
            IHostRouteService service = VesselServiceRegistry.getService(IHostRouteService.class);
            if (service == null) {
                return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
            }

            boolean status = service.handleSchema(VesselManager.getInstance().getContext(), TextUtils.isEmpty(schema) ? pkgName : schema, null);
            JsonObject result = new JsonObject();
            // "result" carries the boolean that handleSchema returned for the chosen schema or
            // package name.
            result.addProperty("result", status);

            return BridgeResult.createSingleSuccessBridgeResult(result);
        } catch (Throwable t) {
            return BridgeResult.createSingleErrorBridgeResult(t.getMessage());
        }
    }
}
