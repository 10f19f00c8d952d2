/*
 * Immutable description of one HTTP call, made with HttpRequestBuilder. The builder gathers the
 * method code, timeouts, cache and streaming flags, base url, path and option; build then resolves
 * the final url from the base url and the option's host and joins the path onto it. After that the
 * request only exposes getters.
 */
package com.bytedance.rpc.transport;

import com.bytedance.rpc.RpcOptions;
import com.bytedance.rpc.internal.RpcUtils;

/**
 * Immutable http request.
 */
public class HttpRequest {

    /**
     * Starts a builder with the given method code; every other field keeps its default until a
     * setter changes it.
     */
    public static HttpRequestBuilder newBuilder(int method) {
        return new HttpRequestBuilder(method);
    }


    public static class HttpRequestBuilder {

        private String baseUrl;
        private String path;
        private int method;
        private long readTimeout;
        /**
         * Timeouts stay 0 unless set; their unit and the meaning of 0 are left to the transport
         * client.
         */
        private long connectTimeout;

        private boolean cacheEnabled;
        private boolean streaming;
        private RpcOptions.Option option;
        private long writeTimeout;

        private HttpRequestBuilder self() {
            return this;
        }

        private HttpRequestBuilder(int method){
            this.method = method;
            // A default option comes from a fresh RpcOptions, so build can read a host even when
            // setOption is never called.
            this.option = new RpcOptions().toOption();
        }

        public HttpRequestBuilder setPath(String path){
            this.path = path;
            return self();
        }

        public HttpRequestBuilder setReadTimeout(long readTimeout){
            this.readTimeout = readTimeout;
            return self();
        }

        public HttpRequestBuilder setCacheEnabled(boolean cacheEnabled){
            this.cacheEnabled = cacheEnabled;
            return self();
        }

        public HttpRequestBuilder setStreaming(boolean streaming){
            this.streaming = streaming;
            return self();

        }

        public HttpRequestBuilder setBaseUrl(String baseUrl){
            this.baseUrl = baseUrl;
            return self();
        }

        public HttpRequestBuilder setConnectTimeout(long connectTimeout){
            this.connectTimeout = connectTimeout;
            return self();
        }

        /**
         * A null argument keeps the current option, so build can always call getHost on it.
         */
        public HttpRequestBuilder setOption(RpcOptions.Option option){
            if(option != null){
                this.option = option;
            }
            return this;
        }

        public HttpRequestBuilder setWriteTimeout(long writeTimeout){
            this.writeTimeout = writeTimeout;
            return self();
        }

        /**
         * Each call computes the url from the builder's current state: the base url is resolved
         * first from baseUrl and the option's host, and the path is then joined onto it.
         */
        public HttpRequest build(){
            String base = RpcUtils.resolveBaseUrl(baseUrl, this.option.getHost(), true);
            String realUrl = RpcUtils.joinUrl(path, base);
            return new HttpRequest(this, realUrl);
        }
    }

    /**
     * private constructor.
     */
    private HttpRequest(HttpRequestBuilder builder, String url) {

        // Values are copied out of the builder, so later setter calls on it do not change a
        // request already built, though the option object itself is shared.
        this.url = url;
        this.method = builder.method;
        this.cacheEnabled = builder.cacheEnabled;
        this.streaming = builder.streaming;
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.option = builder.option;
    }

    /**
     * Request method.
     */
    private int method;

    /**
     * Request url.
     */
    private String url;

    /**
     * can cached.
     */
    private boolean cacheEnabled;

    /**
     * is streaming
     */
    private boolean streaming;

    /**
     * readTimeout
     */
    private long readTimeout;

    /**
     * connect timeout
     */
    private long connectTimeout;

    /**
     * writeTimeout
     */
    private long writeTimeout;

    /**
     * Request option.
     */
    private RpcOptions.Option option;

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public RpcOptions.Option getOption() {
        return option;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }
}
