// Stand-in for the account (passport) SDK: payload of RequestBaseD replies.
package com.bytedance.sdk.account.request.response;

import com.bytedance.sdk.account.data.extra.ResponsePayload;

public class ResponseD extends ResponsePayload {
}
