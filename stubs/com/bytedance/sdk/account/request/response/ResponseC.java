// Stand-in for the account (passport) SDK: payload of RequestBaseC replies.
package com.bytedance.sdk.account.request.response;

public class ResponseC extends LoginPayload {
}
