/*
 * Abstract BaseResultHandler typed to LoginResult; subclasses supply all the handling.
 */
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.BaseResultHandler;
import com.bytedance.sdk.account.api.result.LoginResult;

public abstract class LoginCallback extends BaseResultHandler<LoginResult>{

    public LoginCallback() {
        super();
    }
}
