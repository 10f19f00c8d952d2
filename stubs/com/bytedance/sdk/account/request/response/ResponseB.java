// Stand-in for the account (passport) SDK: payload of RequestBaseB replies.
package com.bytedance.sdk.account.request.response;

public class ResponseB extends LoginPayload {
}
