package com.bytedance.rpc.callback;

import com.bytedance.rpc.RpcException;

/**
 * Result of an asynchronous rpc call, delivered on the main thread.
 */
public interface RpcCallback<T> {
    void onSuccess(T data);

    void onFailure(RpcException exception);
}
