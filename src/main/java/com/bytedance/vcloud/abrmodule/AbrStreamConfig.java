/*
 * Holds a play URL and a referer string, both set through setters.
 */
package com.bytedance.vcloud.abrmodule;

public class AbrStreamConfig {
    private String playUrl;
    /**
     * referer starts as an empty string, while playUrl stays null until setPlayUrl is called.
     */
    private String referer = "";

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setTimeoutMs(int timeoutMs) {
    }

    public void setRetryLimit(int retryLimit) {
    }

    public void setPriority(int priority) {
    }

    public void setMaxBitrate(int maxBitrate) {
    }

    public void setMinBitrate(int minBitrate) {
    }
}
