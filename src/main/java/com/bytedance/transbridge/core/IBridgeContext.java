/*
 * Context a bridge method runs in: its view, a type code, event sending and result delivery.
 */
package com.bytedance.transbridge.core;

import android.view.View;

import com.google.gson.JsonElement;

public interface IBridgeContext {

    View getView();

    int getType();

    void sendEvent(String event, JsonElement params);

    void callback(IBridgeResult result);

}
