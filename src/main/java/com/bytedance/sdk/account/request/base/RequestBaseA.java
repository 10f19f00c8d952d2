/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseA and ResponseA; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseA;

public abstract class RequestBaseA extends ApiResultHandler<ModelResponse<ResponseA>, ResponseA> {

}
