/*
 * Abstract BaseResultHandler typed to TicketResult; subclasses supply all the handling.
 */
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.BaseResultHandler;
import com.bytedance.sdk.account.api.result.TicketResult;

public abstract class TicketCallback extends BaseResultHandler<TicketResult> {

    public TicketCallback() {
        super();
    }
}
