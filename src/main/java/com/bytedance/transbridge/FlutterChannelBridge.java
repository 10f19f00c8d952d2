/*
 * Holds an adapter and asks it to create method channels for a host view, either under a name the
 * caller gives or under one process-wide default name that can be changed at runtime.
 */
package com.bytedance.transbridge;

import android.view.View;

import com.bytedance.d.FlutterAdapter;
import com.bytedance.d.MethodChannelCompat;

public class FlutterChannelBridge {

    /**
     * Both createMethodChannel overloads dereference this, so it must be set through the
     * constructor or setFlutterAdapter before either is called.
     */
    protected FlutterAdapter flutterAdapter;

    /**
     * Static and mutable, so setGlobalChannelName affects every instance, and only channels
     * created after the change use the new name.
     */
    protected static String GLOBAL_CHANNEL_NAME = "com.bytedance.hybrid.bridge-flutter";

    public FlutterChannelBridge(FlutterAdapter adapter) {
        this.flutterAdapter = adapter;
    }

    public static String getGlobalChannelName() {
        return GLOBAL_CHANNEL_NAME;
    }

    public static void setGlobalChannelName(String globalChannelName) {
        GLOBAL_CHANNEL_NAME = globalChannelName;
    }

    public MethodChannelCompat createMethodChannel(String channelName, View host) {
        return flutterAdapter.createMethodChannel(channelName, host);
    }

    public FlutterAdapter getFlutterAdapter() {
        return flutterAdapter;
    }

    public void setFlutterAdapter(FlutterAdapter flutterAdapter) {
        this.flutterAdapter = flutterAdapter;
    }

    public MethodChannelCompat createMethodChannel(View flutterView) {
        // Reads the global name at call time rather than caching it per instance.
        return flutterAdapter.createMethodChannel(GLOBAL_CHANNEL_NAME, flutterView);
    }
}
