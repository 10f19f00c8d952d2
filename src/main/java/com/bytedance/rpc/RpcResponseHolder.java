package com.bytedance.rpc;

import com.bytedance.rpc.interceptor.Interceptor;
import com.bytedance.rpc.interceptor.Listener;
import com.bytedance.rpc.transport.RequestInterceptor;
import com.bytedance.rpc.transport.TransportListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running rpc configuration: the attachments given to init and the interceptor and listener
 * lists of the call and transport layers.
 */
public class RpcResponseHolder {
    private final Attachments attachments;
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<RequestInterceptor> requestInterceptors = new CopyOnWriteArrayList<>();
    private final List<TransportListener> transportListeners = new CopyOnWriteArrayList<>();

    RpcResponseHolder(Attachments attachments) {
        this.attachments = attachments;
    }

    public Attachments getAttachments() {
        return attachments;
    }

    /** Whether the business parameter key is served by the service or auth parameters. */
    boolean matches(String key, Map<String, String> serviceParams, Map<String, String> serviceAuthParams) {
        return serviceParams.containsKey(key) || serviceAuthParams.containsKey(key);
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public List<Listener> getListeners() {
        return listeners;
    }

    public List<RequestInterceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    public List<TransportListener> getTransportListeners() {
        return transportListeners;
    }
}
