// Stand-in for the account (passport) SDK: sign-in reply that carries an smsCodeKey to continue with.
package com.bytedance.sdk.account.api.result;

import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.passport.model.ApiResponse;

public class SmsCodeKeyResult<T extends ApiResponse> extends ModelResponse<T> {
    public String smsCodeKey;

    public SmsCodeKeyResult(boolean success, int requestType, T payload) {
        super(success, requestType, payload);
    }
}
