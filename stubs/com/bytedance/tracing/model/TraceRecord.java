// Stand-in for the tracing SDK's record (com.bytedance.tracing.model.TraceRecord): holds the type
// and data it is built with.
package com.bytedance.tracing.model;

import org.json.JSONObject;

public class TraceRecord {
    private final String type;
    private final JSONObject data;

    public TraceRecord(String type, JSONObject data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public JSONObject getData() {
        return data;
    }
}
