/*
 * Holds the status, headers and body of a received HTTP response, made with HttpResponseBuilder.
 * Content length and type are read through the body, with fallbacks when there is no body.
 */
package com.bytedance.rpc.transport;

import java.io.IOException;
import java.util.Map;

public class HttpResponse {
    private int statusCode;
    private String statusMessage;
    private Map<String, String> headers;
    private ResponseBody body;

    /**
     * Starts a builder with the status code; the message, headers and body stay null until set.
     */
    public static HttpResponseBuilder newBuilder(int statusCode) {
        return new HttpResponseBuilder(statusCode);
    }

    public ResponseBody getBody() {
        return body;
    }

    /**
     * With no body the length is 0; an IOException from the body also gives 0 after its stack
     * trace is printed, so a caller cannot tell a read error from an empty body.
     */
    public long getContentLength() {
        long length = 0;
        if (body != null) {
            try {
                length = body.getContentLength();
            } catch (IOException e) {
                e.printStackTrace();
                length = 0L;
            }
        }
        return length;
    }

    public String getContentType() {
        // With no body this returns an empty string; otherwise the body's own value is passed
        // through unchanged.
        return body == null ? "" : body.getContentType();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Only 2xx codes count, so 200 and 299 give true while 199 and 304 give false.
     */
    public boolean isSuccessful() {
        return this.statusCode >= 200 && this.statusCode < 300;
    }

    public static class HttpResponseBuilder {
        private int statusCode;
        private String statusMessage;
        private Map<String, String> headers;
        private ResponseBody body;

        private HttpResponseBuilder(int statusCode) {
            this.statusCode = statusCode;
        }

        private HttpResponseBuilder self() {
            return this;
        }

        public HttpResponseBuilder setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
            return self();
        }

        public HttpResponseBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return self();
        }

        public HttpResponseBuilder setBody(ResponseBody body) {
            this.body = body;
            return self();
        }

        public HttpResponse build() {
            return new HttpResponse(this);
        }
    }

    private HttpResponse(HttpResponseBuilder builder) {
        this.statusCode = builder.statusCode;
        this.statusMessage = builder.statusMessage;
        // The headers map is kept by reference, not copied.
        this.headers = builder.headers;
        this.body = builder.body;
    }
}
