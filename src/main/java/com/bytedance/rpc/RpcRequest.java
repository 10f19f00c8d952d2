/*
 * Mutable holder of one raw call's parts. HttpCalls.execute adds its headers and query parameters
 * to the thread's pending options and passes on its body with the content type. Both maps keep
 * insertion order, and adding an existing key replaces its value.
 */
package com.bytedance.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers, query parameters and body of one raw rpc call (see HttpCalls).
 */
public class RpcRequest {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> queryParameters = new LinkedHashMap<>();
    /**
     * Stays null until setBody is called; HttpCalls passes it on unchanged.
     */
    private byte[] body;
    private String contentType;

    /** Replaces the headers; null clears them. */
    public void setHeaders(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addQueryParameter(String key, String value) {
        queryParameters.put(key, value);
    }

    /**
     * Body and content type are set together, so each call replaces both.
     */
    public void setBody(byte[] body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    public byte[] getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }
}
