// Stand-in for the account (passport) SDK: Bind reply.
package com.bytedance.sdk.account.api.result;

import com.bytedance.sdk.account.api.response.BaseResponse;

public class BindResult extends BaseResponse {

    public BindResult(boolean success, int requestType) {
        super(success, requestType);
    }
}
