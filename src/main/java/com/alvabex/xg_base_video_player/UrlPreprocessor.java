package com.alvabex.xg_base_video_player;

import java.util.List;

/**
 * Sees the "urls" list and the "uri" of a toutiao source without a video id before it is played.
 */
public interface UrlPreprocessor {
    void preProcess(List<String> urls, String uri);
}
