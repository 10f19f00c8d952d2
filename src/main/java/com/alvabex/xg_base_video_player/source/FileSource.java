/*
 * Plays a local file: the uri is handed unchanged to the engine as its local URL.
 */
package com.alvabex.xg_base_video_player.source;

import com.ss.ttvideoengine.TTVideoEngine;

/**
 * A local file by its uri.
 */
public class FileSource implements VideoPlayerSource {
    private final String uri;

    public FileSource(String uri) {
        this.uri = uri;
    }

    @Override
    public void setup(TTVideoEngine engine) {
        engine.setLocalURL(uri);
    }
}
