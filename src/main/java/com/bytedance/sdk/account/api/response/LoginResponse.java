/*
 * Extends BaseResponse with a login ticket and a session token. The ticket is private and can be
 * set only through setTicket.
 */
package com.bytedance.sdk.account.api.response;

public class LoginResponse extends BaseResponse {
    private String ticket;
    public String sessionToken;

    public LoginResponse(boolean success, int requestType) {
        super(success, requestType);
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
