/*
 * Abstract BaseResultHandler typed to UserInfoResult; subclasses supply all the handling.
 */
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.BaseResultHandler;
import com.bytedance.sdk.account.api.result.UserInfoResult;

public abstract class UserInfoCallback extends BaseResultHandler<UserInfoResult> {

    public UserInfoCallback() {
        super();
    }
}
