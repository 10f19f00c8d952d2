/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseB and ResponseB; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseB;

public abstract class RequestBaseB extends ApiResultHandler<ModelResponse<ResponseB>, ResponseB> {

}
