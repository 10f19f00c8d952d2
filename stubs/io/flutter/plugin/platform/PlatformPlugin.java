// Stand-in for the Flutter v2 embedding's io.flutter.plugin.platform.PlatformPlugin: registers
// itself as the platform channel's handler.
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class PlatformPlugin {
    private final Activity activity;

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        this.activity = activity;
        platformChannel.setPlatformMessageHandler(new PlatformChannel.PlatformMessageHandler() {
        });
    }
}
