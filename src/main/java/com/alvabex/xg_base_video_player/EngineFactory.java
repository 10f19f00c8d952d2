package com.alvabex.xg_base_video_player;

import android.content.Context;

import com.ss.ttvideoengine.TTVideoEngine;

/**
 * Builds the engine behind each VideoPlayer.
 */
public interface EngineFactory {
    TTVideoEngine createEngine(Context ctx, String tag);
}
