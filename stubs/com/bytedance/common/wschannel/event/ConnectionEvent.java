// Stand-in for the WsChannel SDK: one connection change of a channel.
package com.bytedance.common.wschannel.event;

public class ConnectionEvent {
    public final int channelId;
    private final ConnectionState state;
    public final ConnectionState connectionState;

    public ConnectionEvent(int channelId, ConnectionState state) {
        this.channelId = channelId;
        this.state = state;
        this.connectionState = state;
    }

    public int getChannelId() {
        return channelId;
    }

    public ConnectionState getState() {
        return state;
    }
}
