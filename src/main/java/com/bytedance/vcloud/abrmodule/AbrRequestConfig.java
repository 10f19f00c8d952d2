/*
 * Holds a stream ID and a session ID set through setters.
 */
package com.bytedance.vcloud.abrmodule;

public class AbrRequestConfig {
    /**
     * sessionId starts as an empty string and streamId starts as null, so readers of streamId must
     * allow for null until setStreamId runs.
     */
    private String sessionId = "";
    private String streamId;

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setQualityHint(int qualityHint) {
    }

    public void setTimeoutMs(int timeoutMs) {
    }

    public void setRetryCount(int retryCount) {
    }
}
