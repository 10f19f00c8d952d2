package com.alvabex.xg_base_video_player.source;

import com.alvabex.xg_base_video_player.ApiUrlBuilder;
import com.alvabex.xg_base_video_player.XgBaseVideoPlayerPlugin;
import com.ss.ttvideoengine.TTVideoEngine;

/**
 * A video id, whose play info the engine fetches through the plugin's data source provider from
 * the online or, with enableBOE, the BOE API.
 */
public class VideoIdSource implements VideoPlayerSource {
    private final String videoId;
    private final boolean enableBOE;

    public VideoIdSource(String videoId, boolean enableBOE) {
        this.videoId = videoId;
        this.enableBOE = enableBOE;
    }

    @Override
    public void setup(TTVideoEngine engine) {
        engine.setVideoID(videoId);
        if (XgBaseVideoPlayerPlugin.sDataSourceFactory != null) {
            engine.setDataSource(XgBaseVideoPlayerPlugin.sDataSourceFactory.createDataSource(ApiUrlBuilder.apiUrl(enableBOE)));
        }
    }
}
