// Stand-in for the account (passport) SDK: payload of RequestBaseG replies.
package com.bytedance.sdk.account.request.response;

public class ResponseG extends LoginPayload {
}
