package com.alvabex.xg_base_video_player.source;

import com.alvabex.xg_base_video_player.util.VideoModelParser;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

import java.util.Map;

/**
 * A video model (play info) that Dart already holds, as a map or as JSON text.
 */
public class VideoEngineSource implements VideoPlayerSource {
    private final VideoModel videoModel;

    public VideoEngineSource(Map dictValue) {
        videoModel = VideoModelParser.parse(dictValue);
    }

    public VideoEngineSource(String stringValue) throws Exception {
        videoModel = VideoModelParser.parse(stringValue);
    }

    @Override
    public void setup(TTVideoEngine engine) {
        engine.setVideoModel(videoModel);
    }
}
