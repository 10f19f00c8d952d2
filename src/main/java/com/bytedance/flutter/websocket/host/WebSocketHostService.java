/*
 * Implements the host WebSocket service on top of the WsChannel SDK, where a socket id is an SDK
 * channel id. connect builds a ChannelInfo from the call arguments plus app info from
 * VesselEnvironment, registers it, and records the id in connectedSocketIds. The constructor
 * subscribes to WsChannelDispatcher, so both callbacks see every SDK event but forward only ids in
 * that set. Forwarded events become socketId, eventName and eventValue maps, converted to Gson
 * JSON and sent through VesselEventCenter to the view that VLWebSocketBridge holds for the socket.
 */
package com.bytedance.flutter.websocket.host;

import com.bytedance.common.wschannel.ChannelInfo;
import com.bytedance.common.wschannel.WsChannelSdk;
import com.bytedance.common.wschannel.app.WsChannelListener;
import com.bytedance.common.wschannel.event.ConnectionEvent;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.flutter.plugin.WsChannelDispatcher;
import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.bridge.api.websocket.VLWebSocketBridge;
import com.bytedance.flutter.vessel.bridge.event.VesselEventCenter;
import com.bytedance.flutter.vessel.host.api.websocket.IHostWebSocketService;
import com.bytedance.flutter.vessel.utils.ByteUtils;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class WebSocketHostService implements IHostWebSocketService, WsChannelListener {

    /**
     * A concurrent set, so SDK callbacks can read it while connect and disconnect change it, with
     * no extra locking.
     */
    private Set<Integer> connectedSocketIds = new CopyOnWriteArraySet<>();

    /**
     * The app's WsChannel listener hands every SDK event to WsChannelDispatcher, which passes them
     * on to this service.
     */
    public WebSocketHostService() {
        WsChannelDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onConnectionEvent(ConnectionEvent event, JSONObject jsonObject) {
        int socketId = event.channelId;
        // Events for channels not opened through connect, such as the plugin's own channel, are
        // ignored.
        if (!connectedSocketIds.contains(socketId)) return;

        Map<String, Object> resultMap = new HashMap<>();

        resultMap.put("socketId", event.channelId);
        ConnectionState state = event.connectionState;
        // CONNECTED keeps the id. Closed and failed remove it, so later events for that channel
        // are dropped. Any other state is forwarded under its enum name.
        if (state == ConnectionState.CONNECTED) {
            resultMap.put("eventName", "onOpen");
        } else if (state == ConnectionState.CONNECT_CLOSED) {
            connectedSocketIds.remove(socketId);
            resultMap.put("eventName", "onClose");
        } else if (state == ConnectionState.CONNECT_FAILED) {
            connectedSocketIds.remove(socketId);
            resultMap.put("eventName", "onError");
        } else {
            resultMap.put("eventName", state.toString());
        }

        // Carries the same state, url and error fields as the plugin's event, with camelCase keys.
        int connectionStatus = jsonObject.optInt("state");
        String connectionUrl = jsonObject.optString("url");
        String connectionError = jsonObject.optString("error");

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("connectionStatus", connectionStatus);
        eventMap.put("connectionUrl", connectionUrl);
        eventMap.put("connectionError", connectionError);

        resultMap.put("eventValue", eventMap);

        // 包装event, 返回到websocket bridge
        JsonElement jsonElement = GsonUtils.toJsonElement(resultMap);

        // The socket id selects which bridge view receives the event.
        VesselEventCenter.onWebSocketEventReceived(VLWebSocketBridge.getView(socketId), jsonElement);
    }

    @Override
    public void onMessage(WsChannelMsg wsChannelMsg) {
        int socketId = wsChannelMsg.getChannelId();
        if (!connectedSocketIds.contains(socketId)) return;

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("sequenceId", wsChannelMsg.getSeqId());
        eventMap.put("logId", wsChannelMsg.getLogId());
        eventMap.put("service", wsChannelMsg.getService());
        eventMap.put("method", wsChannelMsg.getMethod());
        eventMap.put("payload", wsChannelMsg.getPayload());
        eventMap.put("payloadType", wsChannelMsg.getPayloadType());
        eventMap.put("payloadEncoding", wsChannelMsg.getPayloadEncoding());

        if (null != wsChannelMsg.getHeaders()) {
            Map<String, Object> headerMap = new HashMap<>();
            for (WsChannelMsg.MsgHeader header: wsChannelMsg.getHeaders()) {
                headerMap.put(header.getKey(), header.getValue());
            }
            eventMap.put("headers", headerMap);
        }

        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("socketId", socketId);
        resultMap.put("eventName", "onMessage");
        resultMap.put("eventValue", eventMap);

        // 包装event, 返回到websocket bridge
        JsonElement jsonElement = GsonUtils.toJsonElement(resultMap);

        VesselEventCenter.onWebSocketEventReceived(VLWebSocketBridge.getView(socketId), jsonElement);
    }

    @Override
    public int connect(JsonObject arguments) {
        // channelId, fPId and appKey are required. A missing key throws before any registration.
        int channelId = arguments.get("channelId").getAsInt();
        int fpId = arguments.get("fPId").getAsInt();
        String appKey = arguments.get("appKey").getAsString();
        JsonArray urlsJson = arguments.getAsJsonArray("urls");
        List<String> urls = null;
        // urls stays null when the argument is absent or JSON null.
        if (!GsonUtils.isNull(urlsJson)) {
            urls = GsonUtils.fromJson(urlsJson, List.class);
        }
        Map<String, String> clientInfo = VesselEnvironment.getCommonAppInfo();
        // App info values are parsed as decimal integers. A non-numeric value throws here, outside
        // the try below, so it is not turned into -9999.
        int appId = Integer.valueOf(clientInfo.get("appId"));
        int versionCode = Integer.valueOf(clientInfo.get("updateVersionCode"));
        String deviceId = clientInfo.get("deviceId");
        String installId = clientInfo.get("installId");
        String sessionId = clientInfo.get("sessionKey");

        JsonObject extras = arguments.get("extras").getAsJsonObject();
        Map<String, String> sExtras = null;
        if (!GsonUtils.isNull(extras)) {
            sExtras = GsonUtils.fromJson(extras, Map.class);
        }
        if (sExtras == null) {
            sExtras = new HashMap<>();
        }
        // The session key is added as sid on top of any caller extras.
        if (sessionId != null) {
            sExtras.put("sid", sessionId);
        }

        ChannelInfo.Builder channelInfo
                = ChannelInfo.Builder.create(channelId);
        channelInfo.setAppId(appId);
        channelInfo.setDeviceId(deviceId);
        channelInfo.setInstallId(installId);
        channelInfo.setUpdateVersionCode(versionCode);
        channelInfo.setFpid(fpId);
        channelInfo.setAppKey(appKey);
        channelInfo.setExtras(sExtras);
        channelInfo.setUrls(urls);

        try {
            WsChannelSdk.prepare();
            WsChannelSdk.registerChannel(channelInfo.build());
            // The id is recorded only once registration returns, and the caller's channelId is
            // returned as the socket id.
            connectedSocketIds.add(channelId);
            return channelId;
        } catch (Throwable e) {
            e.printStackTrace();
            // -9999 signals that preparing or registering the channel failed.
            return -9999;
        }
    }

    @Override
    public void disconnect(int socketId) {
        // A connected id stays in connectedSocketIds so its close event is still forwarded. An id
        // still connecting or retrying is removed here and its channel unregistered.
        if (WsChannelSdk.isConnected(socketId)) {
            WsChannelSdk.unregisterChannel(socketId);
        } else if (connectedSocketIds.remove(socketId)) {
            WsChannelSdk.unregisterChannel(socketId);
        }
    }

    @Override
    public boolean isConnected(int socketId) {
        // Asks the SDK directly, so an id not opened through connect can still report true.
        return WsChannelSdk.isConnected(socketId);
    }

    @Override
    public boolean sendPayload(int socketId, JsonObject arguments) {
        // The casts below expect JSON numbers to come back as Double in this untyped map.
        Map<String, Object> argMap = GsonUtils.fromJson(arguments, Map.class);
        if (WsChannelSdk.isConnected(socketId)) {
            // intValue truncates, so 3.0 becomes 3.
            int service = ((Double) argMap.get("service")).intValue();
            int method = ((Double) argMap.get("method")).intValue();
            byte[] payload = ByteUtils.toArray(argMap.get("payload"));
            String payloadType = (String) argMap.get("payloadType");
            String payloadEncoding = (String) argMap.get("payloadEncoding");
            WsChannelMsg.Builder channelMsgBuilder = WsChannelMsg.Builder.create(socketId);
            channelMsgBuilder.setService(service);
            channelMsgBuilder.setMethod(method);
            channelMsgBuilder.setPayload(payload);
            channelMsgBuilder.setPayloadType(payloadType);
            channelMsgBuilder.setPayloadEncoding(payloadEncoding);

            // headers is optional. When present, each entry becomes a message header.
            Map<String, String> headers = (Map<String, String>) argMap.get("headers");
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    channelMsgBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            Object sequenceId = argMap.get("sequenceId");
            Object logId = argMap.get("logId");
            // numbers parsed from JSON may not be Long
            if (sequenceId != null) {
                channelMsgBuilder.setSeqId(((Number) sequenceId).longValue());
            }
            if (logId != null) {
                channelMsgBuilder.setLogId(((Number) logId).longValue());
            }
            try {
                WsChannelSdk.sendMessage(channelMsgBuilder.build());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // false covers both a channel that is not connected and a send that threw.
        return false;
    }
}
