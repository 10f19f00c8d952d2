package com.alvabex.xg_base_video_player.source;

import com.ss.ttvideoengine.TTVideoEngine;

/**
 * What a player plays: each kind of source sets itself on the engine.
 */
public interface VideoPlayerSource {
    void setup(TTVideoEngine engine);
}
