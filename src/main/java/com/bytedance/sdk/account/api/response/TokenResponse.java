/*
 * Extends BaseResponse with a single token string.
 */
package com.bytedance.sdk.account.api.response;

public class TokenResponse extends BaseResponse {
    /**
     * Stays null until setToken is called, so getToken may return null.
     */
    private String token = null;

    public TokenResponse(boolean success, int requestType) {
        super(success, requestType);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
