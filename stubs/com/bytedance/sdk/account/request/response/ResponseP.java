// Stand-in for the account (passport) SDK: payload of RequestBaseP replies.
package com.bytedance.sdk.account.request.response;

import com.bytedance.sdk.account.data.extra.ResponsePayload;

public class ResponseP extends ResponsePayload {
    /** Base64 captcha image. */
    public String captchaImage;
}
