// Stand-in for the account (passport) SDK: payload of RequestBaseH replies.
package com.bytedance.sdk.account.request.response;

public class ResponseH extends LoginPayload {
}
