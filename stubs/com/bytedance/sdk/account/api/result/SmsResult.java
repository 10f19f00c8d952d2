// Stand-in for the account (passport) SDK: Sms reply.
package com.bytedance.sdk.account.api.result;

import com.bytedance.sdk.account.api.response.BaseResponse;

public class SmsResult extends BaseResponse {

    public SmsResult(boolean success, int requestType) {
        super(success, requestType);
    }
}
