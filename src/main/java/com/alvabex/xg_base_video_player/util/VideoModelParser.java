package com.alvabex.xg_base_video_player.util;

import com.ss.ttvideoengine.model.VideoModel;

import org.json.JSONObject;

import java.util.Map;

/**
 * Builds a VideoModel from the play-info map or JSON text Dart sends; missing data throws.
 */
public class VideoModelParser {
    public static VideoModel parse(Map dictValue) {
        if (dictValue == null) {
            throw new IllegalArgumentException("no video model");
        }
        return parse(new JSONObject(dictValue));
    }

    public static VideoModel parse(String stringValue) throws Exception {
        return parse(new JSONObject(stringValue));
    }

    private static VideoModel parse(JSONObject json) {
        VideoModel model = new VideoModel();
        model.extractFields(json);
        return model;
    }
}
