package com.bytedance.d;

import android.view.View;

/**
 * Gives the bridge a method channel for a channel name and host view, hiding which Flutter
 * embedding backs it.
 */
public interface FlutterAdapter {
    MethodChannelCompat createMethodChannel(String name, View view);
}
