/*
 * Hands one prebuilt event map to a Flutter event sink when run, so SinkStreamListener can post
 * the delivery to the main looper.
 */
package com.bytedance.flutter.plugin;

import java.util.HashMap;

class SinkRunnable implements Runnable {
    final SinkStreamListener listener;
    final HashMap map;

    SinkRunnable(SinkStreamListener listener, HashMap map) {
        this.listener = listener;
        this.map = map;
    }

    @Override
    public void run() {
        this.listener.sink.success(this.map);
    }
}
