/*
 * Abstract BaseResultHandler typed to EmailResult; subclasses supply all the handling.
 */
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.BaseResultHandler;
import com.bytedance.sdk.account.api.result.EmailResult;

public abstract class EmailCallback extends BaseResultHandler<EmailResult>{

    public EmailCallback() {
        super();
    }
}
