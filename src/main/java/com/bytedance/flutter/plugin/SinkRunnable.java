package com.bytedance.flutter.plugin;

import java.util.HashMap;

class SinkRunnable implements Runnable {
    final SinkStreamListener outer;
    final HashMap map;

    SinkRunnable(SinkStreamListener this_, HashMap map) {
        this.outer = this_;
        this.map = map;
    }

    @Override
    public void run() {
        // Runs on the main looper, where SinkStreamListener posts it.
        this.outer.sink.success(this.map);
    }
}
