/*
 * Turns WsChannel SDK messages and connection events into string-keyed maps and delivers them to a
 * Flutter event sink. Each callback builds a value map, and postEvent wraps it as event_name plus
 * value. A SinkRunnable posted to a Handler on the main looper then calls sink.success, so the
 * sink is only used on the main thread, whatever thread the SDK calls back on.
 */
package com.bytedance.flutter.plugin;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.wschannel.app.WsChannelListener;
import com.bytedance.common.wschannel.event.ConnectionEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;

import org.json.JSONObject;

class SinkStreamListener implements WsChannelListener {
    final EventChannel.EventSink sink;
    private Handler handler;

    SinkStreamListener(WsChannelPlugin plugin, EventChannel.EventSink events) {
        this.sink = events;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onMessage(WsChannelMsg wsChannelMsg) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("sequence_id", wsChannelMsg.getSeqId());
        data.put("log_id", wsChannelMsg.getLogId());
        data.put("service", wsChannelMsg.getService());
        data.put("method", wsChannelMsg.getMethod());
        data.put("payload", wsChannelMsg.getPayload());
        data.put("payload_type", wsChannelMsg.getPayloadType());
        data.put("payload_encoding", wsChannelMsg.getPayloadEncoding());
        // The headers key is left out when the message has no header list. A repeated header key
        // keeps its last value.
        if (wsChannelMsg.getHeaders() != null) {
            HashMap<String, String> headers = new HashMap<>();
            for (WsChannelMsg.MsgHeader header: wsChannelMsg.getHeaders()) {
                headers.put(header.getKey(), header.getValue());
            }
            data.put("headers", headers);
        }
        postEvent("receive_message_event", data);
    }

    @Override
    public void onConnectionEvent(ConnectionEvent event, JSONObject jsonObject) {
        // optInt and optString return defaults instead of throwing when a key is missing, so a
        // sparse status object still produces an event.
        final int status = jsonObject.optInt("state");
        final String url = jsonObject.optString("url");
        final String error = jsonObject.optString("error");
        // Anonymous HashMap subclass filled by an instance initializer. It captures the three
        // final locals above.
        postEvent("connection_changed_event", new HashMap<String, Object>() {
            {
                put("connection_status", status);
                put("connection_url", url);
                put("connection_error", error);
            }
        });
    }

    private void postEvent(String name, Object data) {
        // A null name is replaced so the Dart side always receives an event_name.
        if (name == null) {
            name = "unknown";
        }
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("event_name", name);
        resultMap.put("value", data);
        handler.post(new SinkRunnable(this, resultMap));
    }


}
