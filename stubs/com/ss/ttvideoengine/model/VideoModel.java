// Stand-in for the video engine SDK's video model (absent, no registry): holds the play-info JSON
// it was built from and reads the video id and duration out of it.
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class VideoModel {
    private JSONObject json = new JSONObject();

    public void extractFields(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public JSONObject getJson() {
        return json;
    }

    public String getVideoId() {
        return json.optString("video_id", null);
    }

    public double getDuration() {
        return json.optDouble("video_duration", 0);
    }
}
