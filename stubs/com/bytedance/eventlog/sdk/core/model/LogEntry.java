// Stand-in for the event-log SDK's log row (com.bytedance.eventlog.sdk.core.model.LogEntry): type,
// category, tag, JSON data text, time; id is the store's row id (0 until stored).
package com.bytedance.eventlog.sdk.core.model;

public class LogEntry {
    public long id;
    public final String type;
    public final String category;
    public final String tag;
    public final String data;
    public final long timestamp;

    public LogEntry(String type, String category, String tag, String data, long timestamp) {
        this.type = type;
        this.category = category;
        this.tag = tag;
        this.data = data;
        this.timestamp = timestamp;
    }
}
