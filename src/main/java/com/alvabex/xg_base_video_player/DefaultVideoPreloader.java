/*
 * Implements VideoPreloader with the engine's static data-loader task calls. Both preload paths
 * register a task under the key videoId_resolution, and both cancel paths cancel by that same key,
 * so a cancel needs only the id and resolution. The model path throws on a model without a video
 * id, while the id-and-urls path quietly returns.
 */
package com.alvabex.xg_base_video_player;

import android.text.TextUtils;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

import java.util.Map;

/**
 * Hands preloads to the engine's data loader, one task per video and resolution, so a cancel with
 * the same video and resolution drops it.
 */
public class DefaultVideoPreloader implements VideoPreloader {
    /**
     * Video "v1" at resolution 2 gives "v1_2"; the same id at another resolution is a separate
     * task.
     */
    private static String key(String videoId, int resolution) {
        return videoId + "_" + resolution;
    }

    @Override
    public void preloadByVideoModel(VideoModel videoModel, int resolution, int preloadSize, Map config) {
        String videoId = videoModel.getVideoId();
        if (TextUtils.isEmpty(videoId)) {
            throw new IllegalArgumentException("video model without video_id");
        }
        TTVideoEngine.addTask(key(videoId, resolution), videoId, null, preloadSize);
    }

    @Override
    public void cancelPreloadByVideoModel(VideoModel videoModel, int resolution) {
        String videoId = videoModel.getVideoId();
        if (TextUtils.isEmpty(videoId)) {
            throw new IllegalArgumentException("video model without video_id");
        }
        TTVideoEngine.cancelPreloadTask(key(videoId, resolution));
    }

    @Override
    public void preloadByVideoIdAndUrls(String videoId, String[] urls, int resolution, int preloadSize, boolean isH265) {
        // Nothing is queued without an id and at least one url.
        if (TextUtils.isEmpty(videoId) || urls == null || urls.length == 0) {
            return;
        }
        TTVideoEngine.addTask(key(videoId, resolution), videoId, urls, preloadSize);
    }

    @Override
    public void cancelPreloadByVideoIdAndUrls(String videoId, String[] urls, int resolution) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        TTVideoEngine.cancelPreloadTask(key(videoId, resolution));
    }
}
