/*
 * Implements the VideoEngineListener callbacks with empty bodies. Playback state, load state,
 * buffering, error, stream change, size change, prepare, render start and completion events reach
 * it and are dropped with no side effects.
 */
package com.alvabex.xg_base_video_player;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;

/**
 * The class is not final, so a subclass can override only the callbacks it needs and keep empty
 * handling for the rest.
 */
public class NoOpVideoEngineListener implements VideoEngineListener {
    @Override
    public void onPlaybackStateChanged(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onVideoStatusException(int i) {

    }

    @Override
    public void onError(com.ss.ttvideoengine.utils.Error error) {

    }

    @Override
    public void onStreamChanged(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onLoadStateChanged(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onBufferingUpdate(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onPrepare(TTVideoEngine ttVideoEngine) {

    }

    @Override
    public void onPrepared(TTVideoEngine ttVideoEngine) {

    }

    @Override
    public void onRenderStart(TTVideoEngine ttVideoEngine) {

    }

    @Override
    public void onCompletion(TTVideoEngine ttVideoEngine) {

    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine ttVideoEngine, int i, int i1) {

    }
}
