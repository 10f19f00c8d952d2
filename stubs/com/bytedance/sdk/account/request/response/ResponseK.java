// Stand-in for the account (passport) SDK: payload of RequestBaseJ replies.
package com.bytedance.sdk.account.request.response;

public class ResponseK extends LoginPayload {
}
