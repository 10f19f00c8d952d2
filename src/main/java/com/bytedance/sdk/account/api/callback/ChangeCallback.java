/*
 * Abstract BaseResultHandler typed to ChangeResult; subclasses supply all the handling.
 */
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.BaseResultHandler;
import com.bytedance.sdk.account.api.result.ChangeResult;

public abstract class ChangeCallback extends BaseResultHandler<ChangeResult> {

    public ChangeCallback() {
        super();
    }
}
