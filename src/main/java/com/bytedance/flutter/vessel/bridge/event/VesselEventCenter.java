/*
 * Static entry points that turn host-side happenings (app background and foreground, settings
 * updates, login changes, WebSocket messages) into named events posted to Flutter through
 * VesselBridgeManager.
 */
package com.bytedance.flutter.vessel.bridge.event;

import android.view.View;

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.google.gson.JsonElement;

public class VesselEventCenter {
    public static void onAppEnterBackground() {
        // App-wide events pass a null view; only onWebSocketEventReceived supplies a specific
        // view.
        postEventToFlutter(null, "App.enterBackground", null);
    }

    public static void onAppEnterForeground() {
        postEventToFlutter(null, "App.enterForeground", null);
    }

    public static void onSettingsUpdated(JsonElement params) {
        postEventToFlutter(null, "Settings.settingsUpdated", params);
    }

    public static void onUserLoginChanged(JsonElement params) {
        postEventToFlutter(null, "User.loginChanged", params);
    }

    public static void onWebSocketEventReceived(View view, JsonElement params) {
        postEventToFlutter(view, "WebSocket.onEventReceived", params);
    }

    public static void postEventToFlutter(View view, String event, JsonElement params) {
        VesselBridgeManager.postEventToFlutter(view, event, params);
    }

}
