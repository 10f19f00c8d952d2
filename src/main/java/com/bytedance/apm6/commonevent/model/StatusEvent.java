/*
 * Immutable holder read by CommonEventReporter.reportEvent: the status goes into a copy of the
 * category, tags and ints are merged into the extra object, and metric is passed on as it is.
 */
package com.bytedance.apm6.commonevent.model;

import org.json.JSONObject;

/**
 * An event with a status, its category and metric values, and its tag and int values.
 */
public class StatusEvent {
    private final String name;
    private final int status;
    private final JSONObject category;
    private final JSONObject metric;
    private final JSONObject tags;
    private final JSONObject ints;

    /**
     * References are stored, not copied, so changing a passed JSONObject later changes what the
     * event reports.
     */
    public StatusEvent(String name, int status, JSONObject category, JSONObject metric, JSONObject tags,
                       JSONObject ints) {
        this.name = name;
        this.status = status;
        this.category = category;
        this.metric = metric;
        this.tags = tags;
        this.ints = ints;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public JSONObject getCategory() {
        return category;
    }

    public JSONObject getMetric() {
        return metric;
    }

    public JSONObject getTags() {
        return tags;
    }

    public JSONObject getInts() {
        return ints;
    }
}
