// Stand-in for the account (passport) SDK: Unbind reply.
package com.bytedance.sdk.account.api.result;

import com.bytedance.sdk.account.api.response.BaseResponse;

public class UnbindResult extends BaseResponse {
    public String csrfToken;

    public UnbindResult(boolean success, int requestType) {
        super(success, requestType);
    }
}
