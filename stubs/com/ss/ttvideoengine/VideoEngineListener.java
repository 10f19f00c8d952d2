// Stand-in for the video engine SDK's listener (absent, no registry).
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public interface VideoEngineListener {
    void onPlaybackStateChanged(TTVideoEngine engine, int playbackState);

    void onVideoStatusException(int status);

    void onError(Error error);

    void onStreamChanged(TTVideoEngine engine, int type);

    void onLoadStateChanged(TTVideoEngine engine, int loadState);

    void onBufferingUpdate(TTVideoEngine engine, int percent);

    void onPrepare(TTVideoEngine engine);

    void onPrepared(TTVideoEngine engine);

    void onRenderStart(TTVideoEngine engine);

    void onCompletion(TTVideoEngine engine);

    void onVideoSizeChanged(TTVideoEngine engine, int width, int height);
}
