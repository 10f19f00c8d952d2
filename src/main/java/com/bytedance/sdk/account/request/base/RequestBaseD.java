/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseD and ResponseD; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseD;

public abstract class RequestBaseD extends ApiResultHandler<ModelResponse<ResponseD>, ResponseD> {

}
