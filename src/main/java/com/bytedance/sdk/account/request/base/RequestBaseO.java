/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseO and ResponseO; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseO;

public abstract class RequestBaseO extends ApiResultHandler<ModelResponse<ResponseO>, ResponseO> {

}
