/*
 * Wraps a typed ApiResponse payload and copies its error code and message into the base fields.
 */
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.passport.model.ApiResponse;

public class ModelResponse<T extends ApiResponse> extends BaseResponse {
    public T payload;

    public ModelResponse(boolean success, int requestType, T payload) {
        super(success, requestType);
        this.payload = payload;
        // payload must not be null, or this line throws NullPointerException. The values are
        // copied once, so later changes to the payload are not reflected here.
        errorCode = payload.errorCode;
        errorMessage = payload.errorMessage;
    }
}
