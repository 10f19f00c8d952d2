package com.bytedance.rpc.transport;

import com.bytedance.rpc.RpcResponseHolder;

/**
 * Builds transport clients; TransportClientManager caches one client per secure flag.
 */
public interface TransportClientFactory {

    /**
     * Creates a new transport client for the given configuration.
     *
     * @param config rpc request config.
     * @param secure indicate whether this transport is used to secure request.
     */
    TransportClient createClient(RpcResponseHolder config, boolean secure);
}
