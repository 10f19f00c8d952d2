/*
 * Contract for dispatching a named call, with JSON params and a host view, to a result callback;
 * BridgeCallStub ignores every call.
 */
package com.bytedance.transbridge.core;

import android.view.View;

import com.bytedance.d.MethodChannelCompat;
import com.google.gson.JsonObject;

public interface IBridgeCall {
    void call(String name, JsonObject params, View host, MethodChannelCompat.Result callback);

    class BridgeCallStub implements IBridgeCall{

        @Override
        public void call(String name, JsonObject params, View host, MethodChannelCompat.Result callback) {

        }
    }
}
