// Stand-in for the account (passport) SDK: payload of RequestBaseF replies.
package com.bytedance.sdk.account.request.response;

public class ResponseF extends LoginPayload {
}
