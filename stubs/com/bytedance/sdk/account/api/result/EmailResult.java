// Stand-in for the account (passport) SDK: Email reply.
package com.bytedance.sdk.account.api.result;

import com.bytedance.sdk.account.api.response.BaseResponse;

public class EmailResult extends BaseResponse {
    public boolean hasSet;

    public EmailResult(boolean success, int requestType) {
        super(success, requestType);
    }
}
