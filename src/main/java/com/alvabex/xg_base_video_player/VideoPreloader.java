package com.alvabex.xg_base_video_player;

import com.ss.ttvideoengine.model.VideoModel;

import java.util.Map;

/**
 * Preloads the start of a video, by video model or by video id and urls, at a resolution.
 */
public interface VideoPreloader {
    void preloadByVideoModel(VideoModel videoModel, int resolution, int preloadSize, Map config);

    void cancelPreloadByVideoModel(VideoModel videoModel, int resolution);

    void preloadByVideoIdAndUrls(String videoId, String[] urls, int resolution, int preloadSize, boolean isH265);

    void cancelPreloadByVideoIdAndUrls(String videoId, String[] urls, int resolution);
}
