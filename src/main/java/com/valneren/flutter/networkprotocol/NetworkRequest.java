/*
 * Holds everything describing one network call in public, mutable fields. Instances come only from
 * Builder, whose setters store each value and return the builder for chaining; build copies those
 * values into a new NetworkRequest through the private constructor. Values are copied by
 * reference, so a request shares its maps, lists and body array with whoever passed them in.
 */
package com.valneren.flutter.networkprotocol;

import com.valneren.flutter.commonprotocol.CommonParams;

import java.util.List;
import java.util.Map;

public class NetworkRequest {
    public String url;
    public Map<String, String> headers;
    public String method;
    public byte[] body;
    public String tag;
    public String label;
    public String path;
    public String host;
    public Map<String, String> queryParams;
    public List<Map<String, String>> multiParts;
    public List<Map<String, Object>> records;
    public List<Map<String, String>> entries;
    /**
     * A boxed Double, so null means no timeout was set.
     */
    public Double timeout;

    public CommonParams common;

    /**
     * The only way to get a request, because both constructors are private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters assign the caller's objects directly, with no copies and no null checks. Changing a
     * map after setHeaders, for example, also changes every request built from this builder.
     */
    public static final class Builder {
        private String url;
        private Map<String, String> headers;
        private String method;
        private byte[] body;
        private String tag;
        private String label;
        private String path;
        private String host;
        private Map<String, String> queryParams;
        private List<Map<String, String>> multiParts;
        private List<Map<String, Object>> records;
        private List<Map<String, String>> entries;
        private Double timeout;

        private Map extraParams;

        private CommonParams common;
        public Builder setTimeout(Double timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setRecords(List<Map<String, Object>> records) {
            this.records = records;
            return this;
        }

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        /**
         * Can be called more than once; each request gets the builder's current values, so
         * requests built from the same builder share its collections.
         */
        public NetworkRequest build() {
            return new NetworkRequest(this);
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setEntries(List<Map<String, String>> entries) {
            this.entries = entries;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setQueryParams(Map<String, String> queryParams) {
            this.queryParams = queryParams;
            return this;
        }

        public Builder setCommon(CommonParams common) {
            this.common = common;
            return this;
        }

        public Builder setMultiParts(List<Map<String, String>> multiParts) {
            this.multiParts = multiParts;
            return this;
        }

        private Builder() {
        }
    }

    /**
     * Assigns builder fields one by one; a field with no matching setter stays null.
     */
    private NetworkRequest(Builder builder) {
        url = builder.url;
        headers = builder.headers;
        method = builder.method;
        body = builder.body;
        tag = builder.tag;
        label = builder.label;
        path = builder.path;
        host = builder.host;
        queryParams = builder.queryParams;
        multiParts = builder.multiParts;
        records = builder.records;
        entries = builder.entries;
        timeout = builder.timeout;

        Map extraParams = builder.extraParams;


        common = builder.common;
    }

}
