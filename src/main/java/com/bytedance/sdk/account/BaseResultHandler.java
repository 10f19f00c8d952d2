/*
 * Turns each BaseResponse into exactly one callback by checking, in order, success, needsCheck,
 * shouldRetry, then the prompt setting plus needsPrompt. Subclasses steer the choice by overriding
 * the hooks, which default to false.
 */
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.call.ApiCallback;
import com.bytedance.sdk.account.api.response.BaseResponse;

import sdk.host.account.config.AccountConfig;

public abstract class BaseResultHandler<T extends BaseResponse> extends ApiCallback<T> {

    @Override
    public void onResponse(T data) {
        // data must be non-null; it is read here with no null check.
        if (data.success) {
            onSuccess(data);
            return;
        }

        // Failures that need no check go straight to onFailure, so the later hooks are never
        // asked.
        if (!needsCheck(data)) {
            onFailure(data, data.errorCode);
            return;
        }

        // Retry wins over prompting: a response that matches both ends up only in
        // onFailureWithMessage.
        if (shouldRetry(data)) {
            onFailureWithMessage(data, getErrorMessage(data));
            return;
        }

        // Both the global setting and the response must agree; with prompts disabled, needsPrompt
        // is not even called.
        boolean specialError = AccountConfig.getInstance().isPromptEnabled() && needsPrompt(data);
        if (specialError) {
            onSpecialError(data);
            return;
        }

        onFailure(data, data.errorCode);
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(T data, int errorCode);

    /**
     * With these defaults every failure reaches onFailure with its error code.
     */
    public boolean needsCheck(T data) {
        return false;
    }

    public boolean shouldRetry(T data) {
        return false;
    }

    public boolean needsPrompt(T data) {
        return false;
    }

    public String getErrorMessage(T data) {
        return null;
    }

    /**
     * Does nothing unless overridden, so the failures routed here and to onSpecialError are
     * dropped by default.
     */
    public void onFailureWithMessage(T data, String message) {
    }

    public void onSpecialError(T data) {
    }
}
