/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseN and ResponseN; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseN;

public abstract class RequestBaseN extends ApiResultHandler<ModelResponse<ResponseN>, ResponseN> {

}
