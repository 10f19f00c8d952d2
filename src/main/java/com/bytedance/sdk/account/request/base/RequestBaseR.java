/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseR and ResponseR; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseR;

public abstract class RequestBaseR extends ApiResultHandler<ModelResponse<ResponseR>, ResponseR> {

}
