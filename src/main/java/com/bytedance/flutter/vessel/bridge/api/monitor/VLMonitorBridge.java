/*
 * Exposes the host's monitoring and log-upload features to the bridge, one sub-method per call.
 * Each reads its fields from the JSON args and converts optional objects with GsonUtils. Each then
 * forwards them to the IHostMonitorService found in VesselServiceRegistry, except monitorEvent,
 * which goes through the VesselMonitor singleton instead. The synchronous methods return a Single:
 * an error when the service is absent or any step throws, otherwise a success carrying JSON null.
 * The two async methods, uploadALog and monitorDartError, return nothing and settle through the
 * supplied promise.
 */
package com.bytedance.flutter.vessel.bridge.api.monitor;

import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.monitor.CategoryUtil;
import com.bytedance.flutter.vessel.monitor.VesselMonitor;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.Map;

import org.json.JSONObject;

public class VLMonitorBridge extends BridgeModule {
    @SubMethod
    public Single<IBridgeResult> monitorCommonLog(IBridgeContext ctx, String functionName, JsonObject args) {
        // The service is looked up on each call rather than kept in a field; when it is absent the
        // call fails before any argument is read.
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        try {
            // logType is required: a missing key makes args.get return null and getAsString throw,
            // which the catch below turns into an error result.
            String logType = args.get("logType").getAsString();
            JSONObject extraLog = GsonUtils.getJSONObject(args, "extraLog", null);
            // The extra log reaches the host only after CategoryUtil.addCategoryToExtraLog has
            // processed it; each synchronous method here that calls the host service directly
            // applies the same step.
            service.monitorCommonLog(logType, CategoryUtil.addCategoryToExtraLog(extraLog));
            return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    @SubMethod
    public Single<IBridgeResult> monitorDuration(IBridgeContext ctx, String functionName, JsonObject args) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        try {
            String serviceName = args.get("serviceName").getAsString();
            // The duration object is forwarded as received; only extraLog goes through the
            // category step.
            JSONObject durationMap = GsonUtils.getJSONObject(args, "duration", null);
            JSONObject extraLog = GsonUtils.getJSONObject(args, "extraLog", null);
            service.monitorDuration(serviceName, durationMap, CategoryUtil.addCategoryToExtraLog(extraLog));
            return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    /**
     * Unlike its siblings, this method does not check the host registry and does not pass extraLog
     * through CategoryUtil. Category arrives as its own argument, and everything goes to
     * VesselMonitor.getInstance().
     */
    @SubMethod
    public Single<IBridgeResult> monitorEvent(IBridgeContext ctx, String functionName, JsonObject args) {
        try {
            String serviceName = args.get("serviceName").getAsString();
            JSONObject category = GsonUtils.getJSONObject(args, "category", null);
            JSONObject metric = GsonUtils.getJSONObject(args, "metric", null);
            JSONObject extraLog = GsonUtils.getJSONObject(args, "extraLog", null);
            VesselMonitor.getInstance().monitorEvent(serviceName, category, metric, extraLog);
            return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    @SubMethod
    public Single<IBridgeResult> monitorPerformance(IBridgeContext ctx, String functionName, JsonObject args) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        try {
            String serviceName = args.get("serviceName").getAsString();
            // metricSwitchName is optional and read through GsonUtils, unlike serviceName, which
            // is required and read directly.
            String metricSwitchName = GsonUtils.getString(args, "metricSwitchName", null);
            JSONObject extraValuesMap = GsonUtils.getJSONObject(args, "extraValuesMap", null);
            JSONObject extraStatusMap = GsonUtils.getJSONObject(args, "extraStatusMap", null);
            // The JSON key is "extMap"; this map is the only one here passed through CategoryUtil,
            // while the value and status maps go to the host unchanged.
            JSONObject logExtraMap = GsonUtils.getJSONObject(args, "extMap", null);

            service.monitorPerformance(serviceName, metricSwitchName, extraValuesMap, extraStatusMap, CategoryUtil.addCategoryToExtraLog(logExtraMap));
            return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    @SubMethod
    public Single<IBridgeResult> monitorStatusAndDuration(IBridgeContext ctx, String functionName, JsonObject args) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        try {
            String serviceName = args.get("serviceName").getAsString();
            // status must be something Gson can read as an int, such as 3 or "3"; anything else
            // throws and becomes an error result.
            int status = args.get("status").getAsInt();
            JSONObject durationMap = GsonUtils.getJSONObject(args, "duration", null);
            JSONObject extraLog = GsonUtils.getJSONObject(args, "extraLog", null);
            service.monitorStatusAndDuration(serviceName, status, durationMap, CategoryUtil.addCategoryToExtraLog(extraLog));
            return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    @SubMethod
    public Single<IBridgeResult> monitorStatusRate(IBridgeContext ctx, String functionName, JsonObject args) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        try {
            String serviceName = args.get("serviceName").getAsString();
            int status = args.get("status").getAsInt();
            JSONObject extraLog = GsonUtils.getJSONObject(args, "extraLog", null);
            service.monitorStatusRate(serviceName, status, CategoryUtil.addCategoryToExtraLog(extraLog));
            return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    /**
     * Async sub-method: the outcome is delivered through promise, not a return value. On the
     * success path the promise is handed to the host's uploadLog, which then completes it.
     */
    @SubMethod(isAsync = true)
    public void uploadALog(IBridgeContext ctx, String functionName, JsonObject args, Calls.RCallBack<Boolean> promise) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            // The return is required: without it the null service would be dereferenced below.
            promise.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }
        try {
            String scene = args.get("scene").getAsString();
            // beginTime and endTime are required longs; their unit and order are not checked here
            // but passed straight to the host.
            long beginTime = args.get("beginTime").getAsLong();
            long endTime = args.get("endTime").getAsLong();
            service.uploadLog(scene, beginTime, endTime, promise);
        } catch (Throwable e) {
            // Parse failures, and anything uploadLog throws synchronously, reach the caller
            // through the same promise.
            promise.onError(e);
        }
    }

    @SubMethod(isAsync = true)
    public void monitorDartError(IBridgeContext ctx, String functionName, JsonObject args, Calls.RCallBack<Boolean> promise) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            promise.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }
        try {
            String error = args.get("error").getAsString();
            // customData is optional: an absent key or JSON null yields a null map, since
            // GsonUtils.isNull is checked before conversion.
            JsonElement customElement = args.get("customData");
            // Raw Map.class means the String value types are erased and unchecked. A
            // value of another type fails only where the host uses it as such.
            Map<String, String> customData = !GsonUtils.isNull(customElement) ? GsonUtils.fromJson(customElement, Map.class) : null;
            JsonElement customLongDataElement = args.get("customLongData");
            // customLongData gets the same optional handling and the same unchecked raw-Map
            // conversion as customData.
            Map<String, String> customLongData = !GsonUtils.isNull(customLongDataElement) ? GsonUtils.fromJson(customLongDataElement, Map.class) : null;
            // The promise is passed on to reportDartError, which completes it.
            service.reportDartError(error, customData, customLongData, promise);
        } catch (Throwable e) {
            promise.onError(e);
        }
    }
}
