/*
 * Receives method calls from a channel, turns their arguments into a JsonObject and forwards the
 * name, arguments, host view and result callback to an IBridgeCall, which is then responsible for
 * replying. The host view is held weakly, so this handler does not keep it alive.
 * DefaultMethodCallHandler is a concrete subclass that adds no behaviour.
 */
package com.bytedance.transbridge.core;

import android.view.View;

import com.bytedance.d.MethodCallCompat;
import com.bytedance.d.MethodChannelCompat;
import com.bytedance.transbridge.utils.BridgeJson;
import com.google.gson.JsonObject;
import com.google.gson.JsonNull;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class AbsBridgetMethodCallHandler implements MethodChannelCompat.MethodCallHandler {

    protected final WeakReference<View> host;
    protected final IBridgeCall bridge;

    protected AbsBridgetMethodCallHandler(View view, IBridgeCall bridge) {
        this.host = new WeakReference<>(view);
        this.bridge = bridge;
    }

    @Override
    public void onMethodCall(MethodCallCompat methodCall, MethodChannelCompat.Result methodCallCallback) {
        // A null or empty name gets notImplemented, and nothing is forwarded.
        if (methodCall.name() == null || methodCall.name().length() == 0) {
            methodCallCallback.notImplemented();
            return;
        }
        // Starts as an empty object, so arguments of any type not handled below, null included,
        // reach the bridge as {}.
        JsonObject params = new JsonObject();
        if (methodCall.arguments() instanceof JsonNull) {
            params = new JsonObject();
        }
        if (methodCall.arguments() instanceof JsonObject) {
            params = (JsonObject) methodCall.arguments();
        }
        if (methodCall.arguments() instanceof Map) {
            // The map is converted through BridgeJson's shared Gson, which builds a JSON object
            // tree from it.
            params = (JsonObject) BridgeJson.toJsonElement(methodCall.arguments());
        }
        // host.get() returns null once the view has been garbage-collected.
        bridge.call(methodCall.name(), params, host.get(), methodCallCallback);
    }

    public static class DefaultMethodCallHandler extends AbsBridgetMethodCallHandler{

        public DefaultMethodCallHandler(View view, IBridgeCall bridge){
            super(view, bridge);
        }
    }
}
