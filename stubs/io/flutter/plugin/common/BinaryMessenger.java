// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger (no registry serves it).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /**
     * Not in the embedding: the channel classes tell the messenger the codec of each channel they
     * open, so that the host's side (the start command, tests) can encode and decode its traffic.
     */
    default void onChannelCreated(String channel, String kind, Object codec) {
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
