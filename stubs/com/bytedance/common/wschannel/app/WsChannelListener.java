// Stand-in for the WsChannel SDK: listener of connection changes and received messages.
package com.bytedance.common.wschannel.app;

import com.bytedance.common.wschannel.event.ConnectionEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONObject;

public interface WsChannelListener {
    /** json holds state (ConnectionState ordinal), url, error and channel_id. */
    void onConnectionEvent(ConnectionEvent event, JSONObject json);

    void onMessage(WsChannelMsg msg);
}
