/*
 * Creates a fresh TTVideoEngine on the given context for each call. It requests
 * Resolution.SuperHigh and sets integer option 4 to 1 before returning the engine.
 */
package com.alvabex.xg_base_video_player;

import android.content.Context;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;

public class VideoEngineFactory implements EngineFactory {
    @Override
    public TTVideoEngine createEngine(Context ctx, String tag) {
        TTVideoEngine videoEngine = new TTVideoEngine(ctx, 0);
        videoEngine.configResolution(Resolution.SuperHigh);
        videoEngine.setIntOption(4, 1);
        return videoEngine;
    }
}
