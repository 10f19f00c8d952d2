// Stand-in for the account (passport) SDK: payload of RequestBaseR replies.
package com.bytedance.sdk.account.request.response;

import com.bytedance.sdk.account.data.extra.ResponsePayload;

public class ResponseR extends ResponsePayload {
}
