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
import com.google.gson.i;
import com.google.gson.j;
import com.google.gson.k;

import io.reactivex.l;

import java.util.Map;

import org.json.JSONObject;

/**
 * No sub-method here throws to the bridge. Failures go back as an error result, or through the
 * promise in the async methods. A host without IHostMonitorService gets an error, not a silent
 * no-op.
 */
public class VLMonitorBridge extends BridgeModule {
    @SubMethod
    public l<IBridgeResult> monitorCommonLog(IBridgeContext ctx, String functionName, k args) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        try {
            String logType = args.r("logType").h();
            // The extra log goes through CategoryUtil.addCategoryToExtraLog before reaching the
            // host. null is given as the fallback, so that method may receive null.
            JSONObject extraLog = GsonUtils.getJSONObject(args, "extraLog", null);
            service.monitorCommonLog(logType, CategoryUtil.addCategoryToExtraLog(extraLog));
            return BridgeResult.createSingleSuccessBridgeResult(j.a);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    @SubMethod
    public l<IBridgeResult> monitorDuration(IBridgeContext ctx, String functionName, k args) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        try {
            String serviceName = args.r("serviceName").h();
            JSONObject durationMap = GsonUtils.getJSONObject(args, "duration", null);
            JSONObject extraLog = GsonUtils.getJSONObject(args, "extraLog", null);
            service.monitorDuration(serviceName, durationMap, CategoryUtil.addCategoryToExtraLog(extraLog));
            return BridgeResult.createSingleSuccessBridgeResult(j.a);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    /**
     * Unlike the other methods, this one needs no IHostMonitorService and adds no category. It
     * reports through VesselMonitor and passes category, metric and extra log as read.
     */
    @SubMethod
    public l<IBridgeResult> monitorEvent(IBridgeContext ctx, String functionName, k args) {
        try {
            String serviceName = args.r("serviceName").h();
            JSONObject category = GsonUtils.getJSONObject(args, "category", null);
            JSONObject metric = GsonUtils.getJSONObject(args, "metric", null);
            JSONObject extraLog = GsonUtils.getJSONObject(args, "extraLog", null);
            VesselMonitor.getInstance().monitorEvent(serviceName, category, metric, extraLog);
            return BridgeResult.createSingleSuccessBridgeResult(j.a);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    @SubMethod
    public l<IBridgeResult> monitorPerformance(IBridgeContext ctx, String functionName, k args) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        try {
            String serviceName = args.r("serviceName").h();
            String metricSwitchName = GsonUtils.getString(args, "metricSwitchName", null);
            JSONObject extraValuesMap = GsonUtils.getJSONObject(args, "extraValuesMap", null);
            JSONObject extraStatusMap = GsonUtils.getJSONObject(args, "extraStatusMap", null);
            // The bridge key is "extMap", but it fills the extra-log slot and gets the category
            // added like the other extra logs.
            JSONObject logExtraMap = GsonUtils.getJSONObject(args, "extMap", null);

            service.monitorPerformance(serviceName, metricSwitchName, extraValuesMap, extraStatusMap, CategoryUtil.addCategoryToExtraLog(logExtraMap));
            return BridgeResult.createSingleSuccessBridgeResult(j.a);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    @SubMethod
    public l<IBridgeResult> monitorStatusAndDuration(IBridgeContext ctx, String functionName, k args) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        try {
            String serviceName = args.r("serviceName").h();
            int status = args.r("status").c();
            JSONObject durationMap = GsonUtils.getJSONObject(args, "duration", null);
            JSONObject extraLog = GsonUtils.getJSONObject(args, "extraLog", null);
            service.monitorStatusAndDuration(serviceName, status, durationMap, CategoryUtil.addCategoryToExtraLog(extraLog));
            return BridgeResult.createSingleSuccessBridgeResult(j.a);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    @SubMethod
    public l<IBridgeResult> monitorStatusRate(IBridgeContext ctx, String functionName, k args) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        try {
            String serviceName = args.r("serviceName").h();
            int status = args.r("status").c();
            JSONObject extraLog = GsonUtils.getJSONObject(args, "extraLog", null);
            service.monitorStatusRate(serviceName, status, CategoryUtil.addCategoryToExtraLog(extraLog));
            return BridgeResult.createSingleSuccessBridgeResult(j.a);
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }

    /**
     * Async. Once the promise is handed to the host, completing it is the host's job. This method
     * completes it itself only when the service is missing or an exception is thrown.
     */
    @SubMethod(isAsync = true)
    public void uploadALog(IBridgeContext ctx, String functionName, k args, Calls.RCallBack<Boolean> promise) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            promise.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }
        try {
            String scene = args.r("scene").h();
            // beginTime and endTime are forwarded as read, with no ordering or range check here.
            long beginTime = args.r("beginTime").c();
            long endTime = args.r("endTime").c();
            service.uploadLog(scene, beginTime, endTime, promise);
        } catch (Throwable e) {
            promise.onError(e);
        }
    }

    @SubMethod(isAsync = true)
    public void monitorDartError(IBridgeContext ctx, String functionName, k args, Calls.RCallBack<Boolean> promise) {
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            promise.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }
        try {
            String error = args.r("error").h();
            i customElement = args.r("customData");
            // Raw Map.class means the String and Long value types are erased and unchecked. A
            // value of another type fails only where the host uses it as such.
            Map<String, String> customData = !GsonUtils.isNull(customElement) ? GsonUtils.fromJson(customElement, Map.class) : null;
            i customLongDataElement = args.r("customLongData");
            Map<String, Long> customLongData = !GsonUtils.isNull(customLongDataElement) ? GsonUtils.fromJson(customLongDataElement, Map.class) : null;
            service.reportDartError(error, customData, customLongData, promise);
        } catch (Throwable e) {
            promise.onError(e);
        }
    }
}
