/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseI and ResponseI; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseI;

public abstract class RequestBaseI extends ApiResultHandler<ModelResponse<ResponseI>, ResponseI> {

}
