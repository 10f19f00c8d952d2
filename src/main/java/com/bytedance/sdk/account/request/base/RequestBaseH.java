/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseH and ResponseH; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseH;

public abstract class RequestBaseH extends ApiResultHandler<ModelResponse<ResponseH>, ResponseH> {

}
