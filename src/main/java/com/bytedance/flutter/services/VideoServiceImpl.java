/*
 * Placeholder video service: preprocessing and player creation return null, and preloading and
 * cancelling do nothing.
 */
package com.bytedance.flutter.services;

import android.content.Context;

import com.bytedance.flutter.vessel.host.api.video.IHostVideoPlayerService;
import com.bytedance.flutter.vessel.host.api.video.IHostVideoService;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.util.List;

public class VideoServiceImpl implements IHostVideoService {
    @Override
    public String preProcess(List<String> list, String params) {
        return null;
    }

    @Override
    public void preloadById(String videoId, boolean isVertical, int scene, int preloadSize) {

    }

    @Override
    public void cancelPreloadById(String videoId, boolean isVertical, int scene) {

    }

    @Override
    public IHostVideoPlayerService createPlayerWithArgs(Context context, EventChannel eventChannel, TextureRegistry.SurfaceTextureEntry texture) {
        return null;
    }

}
