/*
 * Since HttpRequest is immutable, an interceptor returns the request to use instead.
 */
package com.bytedance.rpc.transport;

/**
 * modify httpRequest.
 */
public interface RequestInterceptor {

    HttpRequest intercept(HttpRequest httpRequest);
}
