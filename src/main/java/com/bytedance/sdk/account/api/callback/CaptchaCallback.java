/*
 * Abstract BaseResultHandler typed to UserResponse; subclasses supply all the handling.
 */
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.BaseResultHandler;
import com.bytedance.sdk.account.api.response.UserResponse;

public abstract class CaptchaCallback extends BaseResultHandler<UserResponse>{

    public CaptchaCallback() {
        super();
    }
}
