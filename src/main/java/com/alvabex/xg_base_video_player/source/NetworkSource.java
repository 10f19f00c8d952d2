package com.alvabex.xg_base_video_player.source;

import com.ss.ttvideoengine.TTVideoEngine;

/**
 * Direct urls, played through the data loader under the first url as cache key.
 */
public class NetworkSource implements VideoPlayerSource {
    private final String[] urls;

    public NetworkSource(String[] urls) {
        this.urls = urls;
    }

    @Override
    public void setup(TTVideoEngine engine) {
        engine.setDirectUrlUseDataLoader(urls, urls.length > 0 && urls[0] != null ? String.valueOf(urls[0].hashCode()) : null);
    }
}
