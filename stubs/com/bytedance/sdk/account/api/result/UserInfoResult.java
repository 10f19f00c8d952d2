// Stand-in for the account (passport) SDK: UserInfo reply.
package com.bytedance.sdk.account.api.result;

import com.bytedance.sdk.account.api.response.BaseResponse;

import bd.account.user.model.UserEntity;

public class UserInfoResult extends BaseResponse {
    public UserEntity userInfo;

    public UserEntity getUserInfo() {
        return userInfo;
    }

    public UserInfoResult(boolean success, int requestType) {
        super(success, requestType);
    }
}
