package com.bytedance.rpc;

/**
 * Runs one proxied service invocation and returns its result.
 */
public interface CallHandler {
    Object execute(RpcInvocation invocation);
}
