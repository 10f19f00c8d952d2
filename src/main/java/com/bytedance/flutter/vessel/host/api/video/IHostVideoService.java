/*
 * Host video features: preloading and cancelling by video id plus scene, and making players bound
 * to a Flutter texture entry and an EventChannel.
 */
package com.bytedance.flutter.vessel.host.api.video;

import android.content.Context;

import java.util.List;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

public interface IHostVideoService {
    String preProcess(List<String> list, String params);

    void preloadById(String videoId, boolean isVertical, int scene, int preloadSize);

    void cancelPreloadById(String videoId, boolean isVertical, int scene);

    IHostVideoPlayerService createPlayerWithArgs(Context context, EventChannel eventChannel, TextureRegistry.SurfaceTextureEntry texture);
}
