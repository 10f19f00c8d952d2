package com.alvabex.xg_base_video_player.downloader;

import android.content.Context;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The downloader's method and event channels. No download method is known to this side, so every
 * call answers not implemented; the event stream stays open for listeners.
 */
public class DownloaderChannel implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    private final Context context;
    private EventChannel.EventSink eventSink;

    public DownloaderChannel(Context context, EventChannel eventChannel, MethodChannel methodChannel) {
        this.context = context;
        eventChannel.setStreamHandler(this);
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
