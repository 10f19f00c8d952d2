/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseC and ResponseC; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseC;

public abstract class RequestBaseC extends ApiResultHandler<ModelResponse<ResponseC>, ResponseC> {

}
