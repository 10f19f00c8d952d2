// Stand-in for the account (passport) SDK: payload of RequestBaseQ replies.
package com.bytedance.sdk.account.request.response;

public class ResponseQ extends LoginPayload {
}
