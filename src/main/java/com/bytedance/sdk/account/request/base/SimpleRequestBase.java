/*
 * Fixes BaseResultHandler's type argument to TokenResponse and declares no members of its own.
 */
package com.bytedance.sdk.account.request.base;

import com.bytedance.sdk.account.BaseResultHandler;
import com.bytedance.sdk.account.api.response.TokenResponse;

public abstract class SimpleRequestBase extends BaseResultHandler<TokenResponse> {
}
