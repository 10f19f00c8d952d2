/*
 * Gives a proxy a read-only view of an RpcResponseHolder configuration: its attachments, a timeout
 * budget, and its interceptor, listener and transport hook lists. Every getter for a list turns a
 * null or empty list into a zero-length array, so callers can loop without null checks.
 * Interceptors held locally are placed after those from the configuration.
 */
package com.bytedance.rpc;

import com.bytedance.rpc.interceptor.Interceptor;
import com.bytedance.rpc.interceptor.Listener;
import com.bytedance.rpc.transport.RequestInterceptor;
import com.bytedance.rpc.transport.TransportListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProxyContext {
    private final List<Interceptor> interceptors = new ArrayList<Interceptor>(4);

    private RpcResponseHolder config;
    private RpcOptions timeouts;

    ProxyContext(RpcResponseHolder config) {
        this.config = config;
        // The RpcOptions is built once here, so getTimeouts returns the same instance on every
        // call.
        this.timeouts = new RpcOptions(config);
    }

    /**
     * Copies the attachment parameters into the caller's maps, overwriting equal keys, even when
     * bizKey is null and the result is simply true.
     */
    boolean matches(String bizKey, Map<String, String> serviceParams, Map<String, String> serviceAuthParams) {
        Attachments parameters = getParams();
        serviceParams.putAll(parameters.getServiceParams());
        serviceAuthParams.putAll(parameters.getServiceAuthParams());
        // A null bizKey skips the configuration check. Otherwise the configuration decides, seeing
        // the maps that already hold the merged attachment entries.
        return bizKey == null ? true : config.matches(bizKey, serviceParams, serviceAuthParams);
    }

    RpcOptions getTimeouts() {
        return timeouts;
    }

    // Sum of all three timeouts plus a small margin; 0 if any of them is unset.
    public long getTimeout() {
        long timeout = timeouts.getTimeout();
        long connectTimeout = timeouts.getConnectTimeout();
        long responseTimeout = timeouts.getResponseTimeout();
        if (timeout <= 0 || connectTimeout <= 0 || responseTimeout <= 0) {
            return 0L;
        }
        // For example, 1000, 500 and 2000 give 3600.
        return timeout + connectTimeout + responseTimeout + 100;
    }

    Attachments getParams() {
        return config.getAttachments();
    }

    Interceptor[] getAllInterceptors() {
        List<Interceptor> c1 = config.getInterceptors();
        List<Interceptor> c2 = interceptors;
        int n1 = c1 == null ? 0 : c1.size();
        int n2 = c2 == null ? 0 : c2.size();
        // The array is sized for both sources. With n1=2 and n2=3 it has length 5: configuration
        // entries fill slots 0 and 1, and local entries fill slots 2 to 4.
        Interceptor[] result = new Interceptor[n1 + n2];
        if (n1 > 0) {
            // The array is exactly the list's size, so toArray fills it from slot 0 without
            // allocating a new one.
            c1.toArray(result);
        }
        if (n2 > 0) {
            if (n1 == 0) {
                c2.toArray(result);
            } else {
                // toArray cannot start at an offset, so local entries are copied one by one after
                // the n1 configuration entries.
                for (int i = 0; i < n2; i++) {
                    result[n1 + i] = c2.get(i);
                }
            }
        }
        return result;
    }

    Listener[] getListeners() {
        List<Listener> c1 = config.getListeners();
        int n1 = c1 == null ? 0 : c1.size();
        // A null or empty list gives a zero-length array, never null.
        Listener[] result = new Listener[n1];
        if (n1 > 0) {
            c1.toArray(result);
        }
        return result;
    }

    RequestInterceptor[] getTransportFilters() {
        List<RequestInterceptor> c1 = config.getRequestInterceptors();
        int n1 = c1 == null ? 0 : c1.size();
        RequestInterceptor[] result = new RequestInterceptor[n1];
        if (n1 > 0) {
            c1.toArray(result);
        }
        return result;
    }

    TransportListener[] getTransportListeners() {
        List<TransportListener> c1 = config.getTransportListeners();
        int n1 = c1 == null ? 0 : c1.size();
        TransportListener[] result = new TransportListener[n1];
        if (n1 > 0) {
            c1.toArray(result);
        }
        return result;
    }

}
