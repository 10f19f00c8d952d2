// Stand-in for the account (passport) SDK: payload of RequestBaseA replies.
package com.bytedance.sdk.account.request.response;

public class ResponseA extends LoginPayload {
}
