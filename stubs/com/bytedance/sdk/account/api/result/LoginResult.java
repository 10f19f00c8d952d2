// Stand-in for the account (passport) SDK: Login reply.
package com.bytedance.sdk.account.api.result;

import com.bytedance.sdk.account.api.response.BaseResponse;

public class LoginResult extends BaseResponse {

    public LoginResult(boolean success, int requestType) {
        super(success, requestType);
    }
}
