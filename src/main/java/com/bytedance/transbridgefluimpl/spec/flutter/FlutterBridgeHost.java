package com.bytedance.transbridgefluimpl.spec.flutter;

import android.app.Activity;
import android.view.View;

import com.bytedance.d.MethodChannelCompat;
import com.bytedance.transbridgefluimpl.host.BridgeHost;
import com.google.gson.JsonElement;

/**
 * Host of one Flutter view (or the global host when the view is null). Events go to Dart as a
 * method call on the bridge channel, named after the event, with the event data as arguments.
 */
public class FlutterBridgeHost extends BridgeHost {

    private MethodChannelCompat.Channel mChannel;

    public FlutterBridgeHost(Activity activity, View view, MethodChannelCompat.Channel channel) {
        super(activity, view);
        mChannel = channel;
    }

    @Override
    public void sendEvent(String event, JsonElement params) {
        sendEvent(event, params, codec);
    }

    @Override
    public <T> void sendEvent(String event, Object params, EventCodec<T> eventCodec) {
        MethodChannelCompat.Channel channel = mChannel;
        if (channel == null) {
            return;
        }
        channel.invokeMethod(event, params == null ? null : eventCodec.codec(params));
    }

    @Override
    public void dispose() {
        super.dispose();
        mChannel = null;
    }
}
