package com.bytedance.rpc.transport;

/**
 * Receives a transport call's result along with the request that produced it.
 */
public interface TransportListener {

    /**
     * call transport success or error.
     */
    void onResult(TransportResult result, HttpRequest request);
}
