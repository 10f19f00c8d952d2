/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseK and ResponseK; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseK;

public abstract class RequestBaseJ extends ApiResultHandler<ModelResponse<ResponseK>, ResponseK> {
}
