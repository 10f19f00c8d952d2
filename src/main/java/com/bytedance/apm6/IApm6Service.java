/*
 * Declares the calls through which app code reports to APM6. Each call takes its values as
 * separate JSON objects (category, metric, extra) rather than as one event object, except the
 * legacy and trace calls, which take a model.
 */
package com.bytedance.apm6;

import android.content.Context;

import com.bytedance.tracing.model.TraceRecord;

import org.json.JSONObject;

/**
 * The APM6 monitoring service that AppMonitorLocator hands out; DefaultApm6ServiceImpl passes the
 * calls on to CommonEventReporter.
 */
public interface IApm6Service {
    void monitorCommonLog(String log, JSONObject extraObj);

    void monitorDuration(String serviceName, JSONObject categoryObj, JSONObject extraObj);

    void monitorEvent(String eventName, JSONObject categoryObj, JSONObject metricObj, JSONObject extraObj);

    void monitorLegacyEvent(EventData eventData);

    void monitorStatusAndDuration(String serviceName, int status, JSONObject categoryObj, JSONObject extraObj);

    void monitorStatusAndEvent(String eventName, int status, JSONObject categoryObj, JSONObject metricObj,
                               JSONObject extraObj);

    void monitorStatusRate(String serviceName, int status, JSONObject extraObj);

    void monitorTrace(TraceRecord traceRecord);

    /**
     * Tag and int objects are kept apart from extra here; the overload below adds a flag that
     * marks the event as an exception monitor.
     */
    void monitorEvent(String eventName, int status, JSONObject categoryObj, JSONObject metricObj,
                      JSONObject normalTagObj, JSONObject normalIntObj);

    void monitorEvent(String eventName, int status, JSONObject categoryObj, JSONObject metricObj,
                      JSONObject normalTagObj, JSONObject normalIntObj, boolean isExceptionMonitor);

    void reportLegacyMonitorLog(Context context, long eventTs, long launchTime, boolean isColdStart);
}
