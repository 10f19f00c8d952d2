package com.bytedance.flutter.vessel.host.api.websocket;

import com.google.gson.JsonObject;

/**
 * host socket发送服务
 */
public interface IHostWebSocketService {

    /**
     * 连接socket
     * @param params
     * @return
     */
    public int connect(JsonObject params);

    /**
     * 断开socket连接
     * @param socketId
     */
    public void disconnect(int socketId);

    /**
     * 发送消息
     * @param socketId
     * @param message
     * @return
     */
    public boolean sendPayload(int socketId, JsonObject message);

    /**
     * 检查连接是否正常
     * @param socketId
     * @return
     */
    public boolean isConnected(int socketId);
}
