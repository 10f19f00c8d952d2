/*
 * Extends BaseResponse with a UserInfo object and phone, nickname and email strings, all null
 * until assigned.
 */
package com.bytedance.sdk.account.api.response;

public class UserResponse extends BaseResponse {
    public com.bytedance.sdk.account.model.UserInfo user;
    public String phone;
    public String nickname;
    public String email;

    public UserResponse(boolean success, int requestType) {
        super(success, requestType);
    }
}
