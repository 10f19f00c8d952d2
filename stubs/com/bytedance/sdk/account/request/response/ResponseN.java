// Stand-in for the account (passport) SDK: payload of RequestBaseN replies.
package com.bytedance.sdk.account.request.response;

public class ResponseN extends LoginPayload {
    /** Key to continue a sign-in that needs a new account (quickLoginContinue). */
    public String smsCodeKey;
}
