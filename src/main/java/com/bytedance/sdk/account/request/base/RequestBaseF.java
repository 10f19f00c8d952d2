/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseF and ResponseF; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseF;

public abstract class RequestBaseF extends ApiResultHandler<ModelResponse<ResponseF>, ResponseF> {

}
