package com.bytedance.apm6.commonevent.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A trace: either the spans of a batch as an array, or one record's data.
 */
public class TraceEvent {
    private final Object data;

    public TraceEvent(JSONArray data) {
        this.data = data;
    }

    public TraceEvent(JSONObject data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
