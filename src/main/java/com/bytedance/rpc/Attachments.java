/*
 * Immutable rpc client settings, produced only through Builder.build, which rejects a missing base
 * url. The private constructor copies each builder field once. Both parameter maps are copied and
 * wrapped read-only, so later changes to the builder never reach a built instance.
 * HttpCalls.newRequest reads the base url and timeouts from here for every request.
 */
package com.bytedance.rpc;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuration of the rpc client: base url, gzip of request bodies, host override, timeouts and
 * the service parameters sent with every call. Built once and handed to {@link RpcService#init}.
 */
public class Attachments {
    private final String baseUrl;
    private final boolean requestGzip;
    private final String host;
    private final long timeout;
    private final long connectTimeout;
    private final long responseTimeout;
    private final boolean enabled;
    private final Map<String, String> serviceParams;
    private final Map<String, String> serviceAuthParams;

    private Attachments(Builder builder) {
        baseUrl = builder.baseUrl;
        requestGzip = builder.requestGzip;
        host = builder.host;
        timeout = builder.timeout;
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
        enabled = builder.enabled;
        // Copying into a LinkedHashMap before wrapping keeps the builder's insertion order and
        // detaches the map from the builder's own map.
        serviceParams = Collections.unmodifiableMap(new LinkedHashMap<>(builder.serviceParams));
        serviceAuthParams = Collections.unmodifiableMap(new LinkedHashMap<>(builder.serviceAuthParams));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isRequestGzip() {
        return requestGzip;
    }

    public String getHost() {
        return host;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getResponseTimeout() {
        return responseTimeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Map<String, String> getServiceParams() {
        return serviceParams;
    }

    public Map<String, String> getServiceAuthParams() {
        return serviceAuthParams;
    }

    public static class Builder {
        private String baseUrl;
        /**
         * Gzip is on unless switched off. RpcCallHandler then adds a Content-Encoding gzip header
         * and compresses POST bodies.
         */
        private boolean requestGzip = true;
        private String host;
        /**
         * Timeouts stay 0 unless set. HttpCalls.newRequest passes the connect and response
         * timeouts to each transport request.
         */
        private long timeout;
        private long connectTimeout;
        private long responseTimeout;
        private boolean enabled = true;
        private final Map<String, String> serviceParams = new LinkedHashMap<>();
        private final Map<String, String> serviceAuthParams = new LinkedHashMap<>();

        /**
         * Package-private, so callers get a builder from RpcService.newConfigBuilder.
         */
        Builder() {
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setRequestGzip(boolean requestGzip) {
            this.requestGzip = requestGzip;
            return this;
        }

        /** Fails without a base url, which every call is sent to. */
        public Attachments build() {
            // Both a null and an empty base url make build throw IllegalArgumentException.
            if (baseUrl == null || baseUrl.isEmpty()) {
                throw new IllegalArgumentException("baseUrl is required");
            }
            return new Attachments(this);
        }
    }
}
