package com.bytedance.apm6.commonevent;

import com.bytedance.apm6.commonevent.model.LegacyMonitorEvent;
import com.bytedance.apm6.commonevent.model.StatusEvent;
import com.bytedance.apm6.commonevent.model.TraceEvent;
import com.bytedance.apm6.hub.Apm6Hub;
import com.bytedance.services.apm.api.IApmAgent;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each APM6 report into one event for the APM agent that the hub's callback supplies:
 * monitorEvent(name, category, metric, extra). A status goes into a copy of the category under
 * "status"; durations are metrics. Nothing is sent while the hub has no agent.
 */
public class CommonEventReporter {
    public static void monitorCommonLog(String logType, JSONObject extra) {
        send(logType, null, null, extra);
    }

    public static void monitorDuration(String serviceName, JSONObject duration, JSONObject extra) {
        send(serviceName, null, duration, extra);
    }

    public static void monitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
        send(eventName, category, metric, extra);
    }

    public static void monitorLegacyEvent(LegacyMonitorEvent event) {
        send(event.getName(), null, null, event.getPayload());
    }

    public static void monitorStatusAndDuration(String serviceName, int status, JSONObject duration,
                                                JSONObject extra) {
        send(serviceName, merge(null, null, status), duration, extra);
    }

    public static void monitorStatusAndEvent(String eventName, int status, JSONObject category, JSONObject metric,
                                             JSONObject extra) {
        send(eventName, merge(category, null, status), metric, extra);
    }

    public static void monitorStatusRate(String serviceName, int status, JSONObject extra) {
        send(serviceName, merge(null, null, status), null, extra);
    }

    /**
     * Sent as "tracing" with the trace data under "data".
     */
    public static void monitorTrace(TraceEvent event) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("data", event.getData());
        } catch (JSONException ignore) {
        }
        send("tracing", null, null, extra);
    }

    public static void monitorStatusEvent(String eventName, int status, JSONObject category, JSONObject metric,
                                          JSONObject tags, JSONObject ints) {
        reportEvent(new StatusEvent(eventName, status, category, metric, tags, ints));
    }

    /**
     * The tag and int values go together into the extra object.
     */
    public static void reportEvent(StatusEvent event) {
        send(event.getName(), merge(event.getCategory(), null, event.getStatus()), event.getMetric(),
                merge(event.getTags(), event.getInts(), null));
    }

    private static void send(String name, JSONObject category, JSONObject metric, JSONObject extra) {
        IApmAgent agent = Apm6Hub.getApmAgent();
        if (agent != null) {
            agent.monitorEvent(name, category, metric, extra);
        }
    }

    /**
     * A new object with the keys of first and second, plus "status" when given; the inputs stay
     * unchanged.
     */
    private static JSONObject merge(JSONObject first, JSONObject second, Integer status) {
        JSONObject out = new JSONObject();
        try {
            for (JSONObject src : new JSONObject[]{first, second}) {
                if (src == null) continue;
                for (Iterator<String> it = src.keys(); it.hasNext(); ) {
                    String key = it.next();
                    out.put(key, src.opt(key));
                }
            }
            if (status != null) out.put("status", status);
        } catch (JSONException ignore) {
        }
        return out;
    }
}
