// Stand-in for the account (passport) SDK: base of every reply payload (message, captcha image, raw data, retry/prompt checks).
package com.bytedance.sdk.account.data.extra;

import com.bytedance.sdk.account.passport.model.ApiResponse;

public class ResponsePayload extends ApiResponse {
    public String message;

    /** The stand-in never asks for a retry or a prompt: failures go to onFailure. */
    public boolean needsCheck() {
        return false;
    }

    public boolean shouldRetry() {
        return false;
    }

    public boolean needsPrompt() {
        return false;
    }
}
