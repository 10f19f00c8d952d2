/*
 * Monitoring sink that the host supplies to the vessel. It takes error assertions, plugin load
 * timings, JSON-shaped events, durations and rates, and global tags. It also takes Dart error
 * reports and log-upload requests, and these two report their outcome through an
 * RCallBack<Boolean>.
 */
package com.bytedance.flutter.vessel.host.api.monitor;

import com.bytedance.transbridgefluimpl.util.Calls;

import java.util.Map;

import org.json.JSONObject;

public interface IHostMonitorService {
    void ensureNotReachHere(Throwable e, String tag);

    void dynamicPackageLoadMonitor(String pluginName, int pluginVersion, long duration, long timeStamp, int loadType);

    void monitorCommonLog(String logType, JSONObject log);

    void monitorDuration(String event, JSONObject category, JSONObject metrics);

    /**
     * VesselMonitor.monitorEvent calls this with extra already stamped with the vessel sdk version
     * and the app version.
     */
    void monitorEvent(String event, JSONObject category, JSONObject metrics, JSONObject extra);

    void monitorPerformance(String type, String status, JSONObject logCategory, JSONObject logMetrics, JSONObject logExtra);

    void monitorStatusAndDuration(String event, int status, JSONObject category, JSONObject metrics);

    void monitorStatusRate(String monitorTag, int status, JSONObject category);

    void addTags(Map<? extends String, ? extends String> tags);

    void reportDartError(String errorMsg, Map<String, String> customData, Map<String, String> filters, Calls.RCallBack<Boolean> callBack);

    void uploadLog(String scene, long beginTime, long endTime, Calls.RCallBack<Boolean> callback);
}
