/*
 * The converter is registered through RpcException in the constructor, so it exists only once a
 * factory has been created. Each client is a TTNet client built from the given config.
 */
package com.bytedance.rpc.transport;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.rpc.RpcException;
import com.bytedance.rpc.RpcResponseHolder;
import com.bytedance.rpc.transport.ttnet.TTNetTransportClient;

/**
 * Creates {@link TTNetTransportClient} instances and registers a converter that turns
 * {@link HttpResponseException} into http errors.
 */
public class TTNetTransportClientFactory implements TransportClientFactory {

    public TTNetTransportClientFactory() {
        RpcException.addConverter(new RpcException.Converter() {
            @Override
            public void convert(Throwable e, RpcException.Builder builder) {
                // Other throwable types leave the builder unchanged.
                if (e instanceof HttpResponseException) {
                    HttpResponseException httpResponseException = (HttpResponseException) e;
                    builder.setHttpError(true);
                    // The status code and message are taken from the network exception itself.
                    builder.setStatus(httpResponseException.getStatusCode(), httpResponseException.getMessage());
                }
            }
        });
    }

    @Override
    public TransportClient createClient(RpcResponseHolder config, boolean secure) {
        // The secure flag is ignored, so plain and secure clients are built the same way.
        return new TTNetTransportClient(config);
    }
}
