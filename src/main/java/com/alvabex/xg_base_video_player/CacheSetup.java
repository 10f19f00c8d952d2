package com.alvabex.xg_base_video_player;

import android.content.Context;

/**
 * Sets up the engine's cache once the plugin is registered.
 */
public interface CacheSetup {
    void initialize(Context context);
}
