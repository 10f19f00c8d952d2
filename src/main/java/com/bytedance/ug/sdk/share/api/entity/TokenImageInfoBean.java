package com.bytedance.ug.sdk.share.api.entity;

/**
 * One picture of a recognized share token.
 */
public class TokenImageInfoBean {
    private String url;

    public TokenImageInfoBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
