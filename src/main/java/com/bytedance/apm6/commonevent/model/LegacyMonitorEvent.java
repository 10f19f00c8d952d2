package com.bytedance.apm6.commonevent.model;

import org.json.JSONObject;

/**
 * An event of the older monitor format: a name and its payload.
 */
public class LegacyMonitorEvent {
    private final String name;
    private final JSONObject payload;

    public LegacyMonitorEvent(String name, JSONObject payload) {
        this.name = name;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
