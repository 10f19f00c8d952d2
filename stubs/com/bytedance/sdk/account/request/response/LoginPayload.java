// Stand-in for the account (passport) SDK: payload of replies that sign a user in (carries the user info).
package com.bytedance.sdk.account.request.response;

import com.bytedance.sdk.account.data.extra.ResponsePayload;
import com.bytedance.sdk.account.model.UserInfo;

public class LoginPayload extends ResponsePayload {
    public UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
