/*
 * Receives the outcome of an asynchronous call, either a response or an error.
 */
package com.bytedance.rpc.transport;

public interface ResponseCallback {

    void onSuccess(HttpResponse response);

    void onFailure(Throwable error);
}
