/*
 * Abstract BaseResultHandler typed to BindResult; subclasses supply all the handling.
 */
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.BaseResultHandler;
import com.bytedance.sdk.account.api.result.BindResult;

public abstract class BindCallback extends BaseResultHandler<BindResult>{

    public BindCallback() {
        super();
    }
}
