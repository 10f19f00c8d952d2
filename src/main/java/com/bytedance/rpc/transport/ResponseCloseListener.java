package com.bytedance.rpc.transport;

/**
 * Told when the caller closes a response body stream.
 */
public interface ResponseCloseListener {
    void onClosed();
}
