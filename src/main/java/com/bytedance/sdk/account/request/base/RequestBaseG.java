/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseG and ResponseG; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseG;

public abstract class RequestBaseG extends ApiResultHandler<ModelResponse<ResponseG>, ResponseG> {

}
