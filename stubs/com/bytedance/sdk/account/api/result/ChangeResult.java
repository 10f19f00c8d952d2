// Stand-in for the account (passport) SDK: Change reply.
package com.bytedance.sdk.account.api.result;

import com.bytedance.sdk.account.api.response.BaseResponse;

public class ChangeResult extends BaseResponse {
    public String ticket;

    public ChangeResult(boolean success, int requestType) {
        super(success, requestType);
    }
}
