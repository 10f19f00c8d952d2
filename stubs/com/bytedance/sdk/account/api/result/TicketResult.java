// Stand-in for the account (passport) SDK: Ticket reply.
package com.bytedance.sdk.account.api.result;

import com.bytedance.sdk.account.api.response.BaseResponse;

public class TicketResult extends BaseResponse {
    public String ticket;

    public TicketResult(boolean success, int requestType) {
        super(success, requestType);
    }
}
