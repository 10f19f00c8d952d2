// Stand-in for the account (passport) SDK: payload of RequestBaseO replies.
package com.bytedance.sdk.account.request.response;

public class ResponseO extends LoginPayload {
}
