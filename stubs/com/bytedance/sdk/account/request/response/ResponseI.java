// Stand-in for the account (passport) SDK: payload of RequestBaseI replies.
package com.bytedance.sdk.account.request.response;

public class ResponseI extends LoginPayload {
}
