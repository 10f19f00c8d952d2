/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseQ and ResponseQ; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseQ;

public abstract class RequestBaseQ extends ApiResultHandler<ModelResponse<ResponseQ>, ResponseQ> {
}
