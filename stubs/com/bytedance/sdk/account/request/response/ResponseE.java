// Stand-in for the account (passport) SDK: payload of RequestBaseE replies.
package com.bytedance.sdk.account.request.response;

import com.bytedance.sdk.account.data.extra.ResponsePayload;

public class ResponseE extends ResponsePayload {
}
