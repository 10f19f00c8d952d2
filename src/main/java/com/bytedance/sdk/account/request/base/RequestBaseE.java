/*
 * Fixes ApiResultHandler's type arguments to ModelResponse of ResponseE and ResponseE; it declares
 * no members.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.ApiResultHandler;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.request.response.ResponseE;

public abstract class RequestBaseE extends ApiResultHandler<ModelResponse<ResponseE>, ResponseE> {

}
