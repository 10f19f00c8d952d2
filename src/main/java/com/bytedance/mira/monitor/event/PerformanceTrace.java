package com.bytedance.mira.monitor.event;

import com.bytedance.mira.log.MiraReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Durations (in ns) recorded under one event name, reported together by submit.
 */
public class PerformanceTrace {
    private final String event;
    private final JSONObject values = new JSONObject();

    public PerformanceTrace(String event) {
        this.event = event;
    }

    public void record(String key, long value) {
        try {
            values.put(key, value);
        } catch (JSONException ignore) {
            // a null key is not recorded
        }
    }

    public void submit() {
        MiraReporter.report(event, values.toString());
    }
}
