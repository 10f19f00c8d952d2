package com.alvabex.xg_base_video_player.source;

import com.ss.ttvideoengine.TTVideoEngine;

/**
 * A Flutter asset, by its lookup key in the app's assets.
 */
public class AssetSource implements VideoPlayerSource {
    private final String assetKey;

    public AssetSource(String assetKey) {
        this.assetKey = assetKey;
    }

    @Override
    public void setup(TTVideoEngine engine) {
        engine.setLocalURL("file:///android_asset/" + assetKey);
    }
}
