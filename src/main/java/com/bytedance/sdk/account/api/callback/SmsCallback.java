/*
 * Abstract BaseResultHandler typed to SmsResult; subclasses supply all the handling.
 */
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.BaseResultHandler;
import com.bytedance.sdk.account.api.result.SmsResult;

public abstract class SmsCallback extends BaseResultHandler<SmsResult> {

    public SmsCallback() {
        super();
    }
}
