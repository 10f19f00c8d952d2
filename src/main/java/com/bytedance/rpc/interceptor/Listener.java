package com.bytedance.rpc.interceptor;

/**
 * Listener of rpc invocations, configured on the rpc config.
 */
public interface Listener {
}
