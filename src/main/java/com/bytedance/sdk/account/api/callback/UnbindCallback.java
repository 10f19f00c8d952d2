/*
 * Abstract BaseResultHandler typed to UnbindResult; subclasses supply all the handling.
 */
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.BaseResultHandler;
import com.bytedance.sdk.account.api.result.UnbindResult;

public abstract class UnbindCallback extends BaseResultHandler<UnbindResult>{

    public UnbindCallback() {
        super();
    }
}
