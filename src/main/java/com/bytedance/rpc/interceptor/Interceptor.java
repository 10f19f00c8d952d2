package com.bytedance.rpc.interceptor;

/**
 * Interceptor of rpc invocations, configured on the rpc config.
 */
public interface Interceptor {
}
