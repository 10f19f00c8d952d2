/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseP and ResponseP; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseP;

public abstract class RequestBaseP extends ApiResultHandler<ModelResponse<ResponseP>, ResponseP> {

}
