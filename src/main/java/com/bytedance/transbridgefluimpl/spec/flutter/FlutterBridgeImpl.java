package com.bytedance.transbridgefluimpl.spec.flutter;

import android.app.Activity;
import android.view.View;

import com.bytedance.d.FlutterAdapter;
import com.bytedance.d.MethodChannelCompat;
import com.bytedance.transbridge.FlutterChannelBridge;
import com.bytedance.transbridge.core.AbsBridgetMethodCallHandler;
import com.bytedance.transbridge.core.IBridgeCall;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.Bridges;
import com.bytedance.transbridgefluimpl.host.BridgeHost;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Joins a Flutter method channel to the Bridges registry: every call on the channel goes to
 * Bridges.call, and its result goes back as {code, message, data}. A call that no bridge method or
 * hook answers goes to the channel's notImplemented.
 */
public class FlutterBridgeImpl extends FlutterChannelBridge implements IBridgeCall {

    public static final int TYPE_FLUTTER = 1;

    private FlutterBridgeHost mHost;

    public FlutterBridgeImpl(FlutterAdapter adapter) {
        super(adapter);
    }

    public FlutterBridgeHost getHost() {
        return mHost;
    }

    /**
     * Binds the bridge to the Flutter view of an activity.
     */
    public void delegate(Activity activity, View view) {
        MethodChannelCompat.Channel channel = (MethodChannelCompat.Channel) createMethodChannel(view);
        mHost = new FlutterBridgeHost(activity, view, channel);
        BridgeHost.add(mHost);
        channel.setMethodCallHandler(new AbsBridgetMethodCallHandler.DefaultMethodCallHandler(view, this));
    }

    /**
     * Binds the bridge with no view, for an engine that runs without an activity.
     */
    public void delegateGlobal() {
        MethodChannelCompat.Channel channel = (MethodChannelCompat.Channel) createMethodChannel(null);
        mHost = new FlutterBridgeHost(null, null, channel);
        BridgeHost.addGlobal(mHost);
        channel.setMethodCallHandler(new AbsBridgetMethodCallHandler.DefaultMethodCallHandler(null, this));
    }

    @Override
    public void call(String name, JsonObject params, final View host, final MethodChannelCompat.Result callback) {
        Bridges bridges = Bridges.getInstance();
        if (!bridges.has(name) && !bridges.hasHook(name)) {
            callback.notImplemented();
            return;
        }
        final FlutterBridgeHost bridgeHost = mHost;
        bridges.call(name, params, new IBridgeContext() {
            @Override
            public View getView() {
                return host;
            }

            @Override
            public int getType() {
                return TYPE_FLUTTER;
            }

            @Override
            public void sendEvent(String event, JsonElement data) {
                bridgeHost.sendEvent(event, data);
            }

            @Override
            public void callback(IBridgeResult result) {
                // JSON results go out through Gson, the others as a map through the standard codec.
                if (result.type().contains(IBridgeResult.ResultType.JSON)) {
                    callback.success(result.toJson());
                } else {
                    callback.success(result.toMap());
                }
            }
        });
    }
}
