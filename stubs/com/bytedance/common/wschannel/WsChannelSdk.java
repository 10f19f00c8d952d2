// Stand-in for the WsChannel SDK entry: one WebSocket (okhttp) per registered channel, to the
// channel's first url with its ids as query parameters. Messages travel as binary frames
// (WsFrameCodec); connection changes and received messages go to the listener given to init.
package com.bytedance.common.wschannel;

import android.app.Application;

import com.bytedance.common.wschannel.app.WsChannelListener;
import com.bytedance.common.wschannel.event.ConnectionEvent;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WsChannelSdk {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();
    private static final Map<Integer, Connection> CONNECTIONS = new ConcurrentHashMap<>();
    private static volatile WsChannelListener listener;
    private static volatile Application application;

    public static void init(Application app, WsChannelListener channelListener, boolean enableOffline) {
        application = app;
        listener = channelListener;
    }

    /** Checks that init ran. */
    public static void prepare() {
        if (listener == null) {
            throw new IllegalStateException("WsChannelSdk.init has not been called");
        }
    }

    public static void registerChannel(ChannelInfo info) {
        prepare();
        Connection old = CONNECTIONS.remove(info.channelId);
        if (old != null) {
            old.webSocket.close(1000, "re-register");
        }
        HttpUrl base = HttpUrl.parse(info.urls.get(0).replaceFirst("^ws", "http"));
        if (base == null) {
            throw new IllegalArgumentException("bad url " + info.urls.get(0));
        }
        HttpUrl.Builder url = base.newBuilder()
                .addQueryParameter("aid", String.valueOf(info.appId))
                .addQueryParameter("fpid", String.valueOf(info.fpid))
                .addQueryParameter("device_id", info.deviceId)
                .addQueryParameter("iid", info.installId)
                .addQueryParameter("access_key", info.appKey)
                .addQueryParameter("version_code", String.valueOf(info.updateVersionCode));
        for (Map.Entry<String, String> extra : info.extras.entrySet()) {
            url.addQueryParameter(extra.getKey(), extra.getValue());
        }
        Connection connection = new Connection(info.channelId, info.urls.get(0));
        CONNECTIONS.put(info.channelId, connection);
        connection.notifyState(ConnectionState.CONNECTING, "");
        connection.webSocket = CLIENT.newWebSocket(new Request.Builder().url(url.build()).build(), connection);
    }

    public static void unregisterChannel(int channelId) {
        Connection connection = CONNECTIONS.remove(channelId);
        if (connection != null) {
            connection.connected = false;
            connection.webSocket.close(1000, "unregister");
        }
    }

    public static boolean isConnected(int channelId) {
        Connection connection = CONNECTIONS.get(channelId);
        return connection != null && connection.connected;
    }

    /** Sends on the message's channel; fails when that channel is not connected. */
    public static void sendMessage(WsChannelMsg msg) {
        Connection connection = CONNECTIONS.get(msg.getChannelId());
        if (connection == null || !connection.connected) {
            throw new IllegalStateException("channel " + msg.getChannelId() + " is not connected");
        }
        if (!connection.webSocket.send(ByteString.of(WsFrameCodec.encode(msg)))) {
            throw new IllegalStateException("channel " + msg.getChannelId() + " is closing");
        }
    }

    private static final class Connection extends WebSocketListener {
        final int channelId;
        final String url;
        volatile WebSocket webSocket;
        volatile boolean connected;

        Connection(int channelId, String url) {
            this.channelId = channelId;
            this.url = url;
        }

        void notifyState(ConnectionState state, String error) {
            WsChannelListener target = listener;
            if (target == null) {
                return;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("state", state.ordinal());
                json.put("url", url);
                json.put("error", error == null ? "" : error);
                json.put("channel_id", channelId);
            } catch (Exception ignored) {
            }
            target.onConnectionEvent(new ConnectionEvent(channelId, state), json);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            connected = true;
            notifyState(ConnectionState.CONNECTED, "");
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            WsChannelListener target = listener;
            if (target == null) {
                return;
            }
            try {
                target.onMessage(WsFrameCodec.decode(channelId, bytes.toByteArray()));
            } catch (Exception e) {
                notifyState(connected ? ConnectionState.CONNECTED : ConnectionState.CONNECT_FAILED,
                        "bad frame: " + e.getMessage());
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            onMessage(webSocket, ByteString.encodeUtf8(text));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            connected = false;
            CONNECTIONS.remove(channelId, this);
            notifyState(ConnectionState.CONNECT_CLOSED, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            connected = false;
            CONNECTIONS.remove(channelId, this);
            notifyState(ConnectionState.CONNECT_FAILED, String.valueOf(t.getMessage()));
        }
    }
}
