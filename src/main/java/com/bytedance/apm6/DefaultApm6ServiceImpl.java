/*
 * Implements IApm6Service by forwarding monitoring calls to static CommonEventReporter methods,
 * converting arguments where the types differ. EventData becomes a LegacyMonitorEvent, and a
 * TraceRecord becomes a TraceEvent. The seven-argument monitorEvent builds a StatusEvent and
 * reports it directly. The class holds no state, and reportLegacyMonitorLog has an empty body.
 */
package com.bytedance.apm6;

import android.content.Context;

import com.bytedance.apm.tracing.util.BatchTraceParser;
import com.bytedance.apm6.commonevent.CommonEventReporter;
import com.bytedance.apm6.commonevent.model.LegacyMonitorEvent;
import com.bytedance.apm6.commonevent.model.StatusEvent;
import com.bytedance.apm6.commonevent.model.TraceEvent;
import com.bytedance.tracing.model.TraceRecord;

import org.json.JSONArray;
import org.json.JSONObject;

class DefaultApm6ServiceImpl implements IApm6Service {

    @Override
    public void monitorCommonLog(String log, JSONObject extraObj) {
        CommonEventReporter.monitorCommonLog(log, extraObj);
    }

    @Override
    public void monitorDuration(String serviceName, JSONObject categoryObj, JSONObject extraObj) {
        CommonEventReporter.monitorDuration(serviceName, categoryObj, extraObj);
    }

    @Override
    public void monitorEvent(String eventName, JSONObject categoryObj, JSONObject metricObj, JSONObject extraObj) {
        CommonEventReporter.monitorEvent(eventName, categoryObj, metricObj, extraObj);
    }

    @Override
    public void monitorLegacyEvent(EventData eventData) {
        // eventData must be non-null; its name and payload are passed on as they are.
        CommonEventReporter.monitorLegacyEvent(new LegacyMonitorEvent(eventData.getName(), eventData.getPayload()));
    }

    @Override
    public void monitorStatusAndDuration(String serviceName, int status, JSONObject categoryObj, JSONObject extraObj) {
        CommonEventReporter.monitorStatusAndDuration(serviceName, status, categoryObj, extraObj);
    }

    @Override
    public void monitorStatusAndEvent(String eventName, int status, JSONObject categoryObj, JSONObject metricObj,
                                      JSONObject extraObj) {
        CommonEventReporter.monitorStatusAndEvent(eventName, status, categoryObj, metricObj, extraObj);
    }

    @Override
    public void monitorStatusRate(String serviceName, int status, JSONObject extraObj) {
        CommonEventReporter.monitorStatusRate(serviceName, status, extraObj);
    }

    @Override
    public void monitorTrace(TraceRecord traceRecord) {
        // With the constant on the left, a null type goes to the else branch instead of throwing.
        // traceRecord itself must still be non-null. Batch traces are converted to a JSONArray by
        // BatchTraceParser; other types pass their raw data.
        if ("batch_tracing".equals(traceRecord.getType())) {
            JSONArray data = BatchTraceParser.toJsonArray(traceRecord.getData());
            CommonEventReporter.monitorTrace(new TraceEvent(data));
        } else {
            CommonEventReporter.monitorTrace(new TraceEvent(traceRecord.getData()));
        }
    }

    @Override
    public void monitorEvent(String eventName, int status, JSONObject categoryObj, JSONObject metricObj,
                             JSONObject normalTagObj, JSONObject normalIntObj) {
        // The six-argument overload goes through monitorStatusEvent, not reportEvent.
        CommonEventReporter.monitorStatusEvent(eventName, status, categoryObj, metricObj, normalTagObj, normalIntObj);
    }

    @Override
    public void monitorEvent(String eventName, int status, JSONObject categoryObj, JSONObject metricObj,
                             JSONObject normalTagObj, JSONObject normalIntObj, boolean isExceptionMonitor) {
        // Builds the StatusEvent from the same six values the six-argument overload uses, then
        // sends it through reportEvent. The boolean flag does not affect the result.
        StatusEvent event = new StatusEvent(eventName, status, categoryObj, metricObj, normalTagObj, normalIntObj);
        CommonEventReporter.reportEvent(event);
    }

    @Override
    public void reportLegacyMonitorLog(Context context, long eventTs, long launchTime, boolean isColdStart) {
        //do nothing for default.
    }
}
