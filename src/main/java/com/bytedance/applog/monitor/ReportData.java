package com.bytedance.applog.monitor;

import org.json.JSONObject;

/**
 * One monitor record: the event name and its parameters.
 */
public class ReportData {
    public final String event;
    public final JSONObject jsonObject;

    public ReportData(String event, JSONObject jsonObject) {
        this.event = event;
        this.jsonObject = jsonObject;
    }
}
