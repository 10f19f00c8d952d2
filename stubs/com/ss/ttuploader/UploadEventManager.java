// Stand-in for the ttuploader SDK: the log of upload events (one JSON object per file attempt),
// handed out and cleared by popAllImageEvents.
package com.ss.ttuploader;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadEventManager {
    public static final UploadEventManager instance = new UploadEventManager();

    private JSONArray imageEvents = new JSONArray();

    synchronized void addImageEvent(JSONObject event) {
        imageEvents.put(event);
    }

    public synchronized JSONArray popAllImageEvents() {
        JSONArray events = imageEvents;
        imageEvents = new JSONArray();
        return events;
    }
}
