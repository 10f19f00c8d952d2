package com.bytedance.rpc.transport;

/**
 * Sends http requests, either blocking with execute or asynchronously with a callback.
 */
public interface TransportClient {

    /**
     * Sets the call timeout.
     */
    void setTimeout(int timeoutMs);

    /**
     * @param request       http request
     * @param callback      async callback
     */
    void executeAsync(HttpRequest request, ResponseCallback callback) throws Exception;
    /**
     * execute http request and return http response
     *@param request  http request
     */
    HttpResponse execute(HttpRequest request) throws Exception;
}
