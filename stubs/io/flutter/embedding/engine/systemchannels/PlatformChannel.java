// Stand-in for the Flutter v2 embedding's io.flutter.embedding.engine.systemchannels.PlatformChannel.
package io.flutter.embedding.engine.systemchannels;

public class PlatformChannel {
    /**
     * Kept but never called.
     */
    private PlatformMessageHandler handler;

    public void setPlatformMessageHandler(PlatformMessageHandler handler) {
        this.handler = handler;
    }

    public interface PlatformMessageHandler {
    }
}
