/*
 * Connects a Flutter method channel and event channel to the WsChannel SDK for a single channel
 * id. Dart calls configure to store a ChannelInfo builder, then connect to register it.
 * disconnect, isConnected and sendPayload act on the stored channelId, which stays 1 until
 * configure supplies channel_id. When Dart listens on the event channel, a SinkStreamListener is
 * added to WsChannelDispatcher, and it is removed on cancel, so SDK events reach Dart only while a
 * stream is open. The builder, channelId and listener all live on the one plugin instance.
 */
package com.bytedance.flutter.plugin;

import android.util.Log;

import com.bytedance.common.wschannel.ChannelInfo;
import com.bytedance.common.wschannel.WsChannelSdk;
import com.bytedance.common.wschannel.app.WsChannelListener;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WsChannelPlugin implements MethodCallHandler, EventChannel.StreamHandler {

    /**
     * Stays null until configure succeeds. connect refuses to run while it is null.
     */
    private ChannelInfo.Builder channelConfig;
    private int channelId = DEFAULT_CHANNEL_ID;
    private WsChannelListener eventListener;

    private static final int DEFAULT_CHANNEL_ID = 1;

    /**
     * Plugin registration.
     */
    public static void registerWith(Registrar registrar) {
        // These channel names must match the ones used on the Dart side.
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "plugins.flutter.io/wschannel");
        final EventChannel eventChannel = new EventChannel(registrar.messenger(), "plugins.flutter.io/wschannel.event");
        // One instance serves both channels, so method calls and the event stream share its
        // fields.
        WsChannelPlugin wsChannelPlugin = new WsChannelPlugin();
        channel.setMethodCallHandler(wsChannelPlugin);
        eventChannel.setStreamHandler(wsChannelPlugin);
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // Dispatch is by exact method name. Any other name gets notImplemented.
        if (call.method.equals("configure")) {
            handleConfigure(call, result);
        } else if (call.method.equals("connect")) {
            handleConnect(call, result);
        } else if (call.method.equals("disconnect")) {
            handleDisconnect(call, result);
        } else if (call.method.equals("isConnected")) {
            handleIsConnected(call, result);
        } else if (call.method.equals("sendPayload")) {
            handleSendPayload(call, result);
        } else {
            result.notImplemented();
        }
    }

    private void handleConfigure(MethodCall call, Result result) {
        Map<String, Object> configStruct = call.argument("configuration_struct");
        if (configStruct == null) {
            result.error("Argument Error", "[configuration_struct] not found.", null);
            return;
        }
        String accessKey = (String) configStruct.get("access_key");
        // app_id, fpid and app_version must be present as Integer values. A missing key makes the
        // unboxing cast throw.
        int appId = (int) configStruct.get("app_id");
        int fpId = (int) configStruct.get("fpid");
        // String.valueOf turns an absent id into the text "null" rather than failing.
        String deviceId = String.valueOf(configStruct.get("device_id"));
        String installId = String.valueOf(configStruct.get("install_id"));
        Object sessionId = configStruct.get("session_id");
        int versionCode = (int) configStruct.get("app_version");
        // channel_id overrides only when present and non-null. Otherwise the id from the default
        // or from an earlier configure is kept.
        if (configStruct.containsKey("channel_id")) {
            Object id = configStruct.get("channel_id");
            if (null != id) {
                channelId = (int) id;
            }
        }
        Object platform = configStruct.get("platform");
        Object networkState = configStruct.get("network");
        List<String> urls = (List<String>) configStruct.get("urls");
        // The map received from Dart is reused and extended in place with sid, platform and
        // network_state.
        Map<String, String> customParams = (Map<String, String>) configStruct.get("custom_params");
        if (customParams == null) {
            customParams = new HashMap<>();
        }
        if (sessionId != null) {
            // session_id must be a String when present, or the cast throws.
            customParams.put("sid", (String) sessionId);
        }
        if (platform != null) {
            customParams.put("platform", String.valueOf(platform));
        }
        if (networkState != null) {
            customParams.put("network_state", String.valueOf(networkState));
        }
        // The builder takes the channelId as it stands now. A later configure is needed to change
        // it.
        ChannelInfo.Builder channelInfo = ChannelInfo.Builder.create(channelId);
        channelInfo.setAppId(appId);
        channelInfo.setFpid(fpId);
        channelInfo.setDeviceId(deviceId);
        channelInfo.setInstallId(installId);
        channelInfo.setExtras(customParams);
        channelInfo.setAppKey(accessKey);
        channelInfo.setUpdateVersionCode(versionCode);
        channelInfo.setUrls(urls);
        // Configuration is only stored here. Nothing reaches the SDK until connect.
        channelConfig = channelInfo;
        result.success(null);
    }

    /**
     * Every connect prepares the SDK and registers the stored config again.
     */
    private void handleConnect(MethodCall call, Result result) {
        if (channelConfig == null) {
            result.error("ChannelInfo is Null", "Please configure first.", null);
            return;
        }
        try {
            WsChannelSdk.prepare();
            WsChannelSdk.registerChannel(channelConfig.build());
        } catch (Exception e) {
            // An SDK failure comes back to Dart with the exception's simple class name as the
            // error code.
            result.error(e.getClass().getSimpleName(), e.getMessage(), null);
            return;
        }
        result.success(null);
    }

    private void handleDisconnect(MethodCall call, Result result) {
        // Reports success even when the channel was not connected. A channel still connecting is
        // unregistered too.
        WsChannelSdk.unregisterChannel(channelId);
        result.success(null);
    }

    private void handleIsConnected(MethodCall call, Result result) {
        // Dart receives {"result": {"isConnected": true or false}}.
        result.success(buildResultMap("isConnected", WsChannelSdk.isConnected(channelId)));
    }

    /**
     * When the channel is not connected, the message is never read and Dart gets {"result":
     * {"success": false}}.
     */
    private void handleSendPayload(MethodCall call, Result result) {
        boolean isSuccess = false;
        if (WsChannelSdk.isConnected(channelId)) {
            Map<String, Object> message = call.argument("message_struct");
            // message_struct, service and method are required. A null map or a missing number
            // throws here.
            int service = (int) message.get("service");
            int method = (int) message.get("method");
            Object sequenceId = message.get("sequence_id");
            Object logId = message.get("log_id");
            byte[] payload = (byte[]) message.get("payload");
            // The payload is decoded with the platform default charset only for this log line. The
            // bytes sent are unchanged.
            Log.i("BDWschannelPlugin", "payload: " + new String(payload));
            String payloadType = (String) message.get("payload_type");
            String payloadEncoding = (String) message.get("payload_encoding");
            WsChannelMsg.Builder channelMsgBuilder = WsChannelMsg.Builder.create(channelId);
            channelMsgBuilder.setService(service);
            channelMsgBuilder.setMethod(method);
            channelMsgBuilder.setPayload(payload);
            channelMsgBuilder.setPayloadType(payloadType);
            channelMsgBuilder.setPayloadEncoding(payloadEncoding);
            // headers is optional, and a null value is treated like an absent key.
            if (message.containsKey("headers")) {
                Map<String, String> headers = (Map<String, String>) message.get("headers");
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        channelMsgBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
            }
            // small Dart ints arrive as Integer, larger ones as Long
            if (sequenceId != null) {
                channelMsgBuilder.setSeqId(((Number) sequenceId).longValue());
            }
            if (logId != null) {
                channelMsgBuilder.setLogId(((Number) logId).longValue());
            }
            try {
                WsChannelSdk.sendMessage(channelMsgBuilder.build());
                // Success only means sendMessage returned without an exception.
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.success(buildResultMap("success", isSuccess));
    }

    /**
     * Takes alternating keys and values and nests them under "result". For example, ("success",
     * true) gives {"result": {"success": true}}. An odd count throws.
     */
    private HashMap<String, Object> buildResultMap(Object... objects) {
        if (objects == null || objects.length % 2 != 0) throw new IllegalArgumentException("objects should not be null or odd number");
        HashMap<Object, Object> resultMap = new HashMap<>(objects.length / 2);
        for (int i = 0; i < objects.length / 2; i++) {
            resultMap.put(objects[2 * i], objects[2 * i + 1]);
        }
        return new HashMap<String, Object>() {{
            put("result", resultMap);
        }};
    }

    private WsChannelListener createEventListener(EventChannel.EventSink events) {
        return new SinkStreamListener(this, events);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // The new listener holds this stream's sink and replaces the stored reference.
        eventListener = createEventListener(events);
        WsChannelDispatcher.getInstance().addListener(eventListener);
    }

    @Override
    public void onCancel(Object arguments) {
        // Removes the listener from the latest onListen. A null reference is ignored by
        // removeListener.
        WsChannelDispatcher.getInstance().removeListener(eventListener);
        eventListener = null;
    }

}
