/*
 * Fills in BaseResultHandler's four decision hooks from the payload of a ModelResponse and makes
 * them final, so subclasses supply only onSuccess and onFailure.
 */
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.data.extra.ResponsePayload;

public abstract class ApiResultHandler<T extends ModelResponse<K>, K extends ResponsePayload> extends BaseResultHandler<T> {

    /**
     * Re-declared abstract so each concrete handler must still provide both outcomes.
     */
    @Override
    public abstract void onSuccess(T data);

    @Override
    public abstract void onFailure(T data, int errorCode);

    @Override
    public final String getErrorMessage(T data) {
        // With a null payload the message is null and, below, every check returns false, so
        // BaseResultHandler sends such a failure to onFailure with its error code.
        if (data != null && data.payload != null) {
            return data.payload.message;
        }
        return null;
    }

    @Override
    public final boolean needsCheck(T data) {
        if (data != null && data.payload != null) {
            return data.payload.needsCheck();
        }
        return false;
    }

    @Override
    public final boolean shouldRetry(T data) {
        if (data != null && data.payload != null) {
            return data.payload.shouldRetry();
        }
        return false;
    }

    @Override
    public final boolean needsPrompt(T data) {
        if (data != null && data.payload != null) {
            return data.payload.needsPrompt();
        }
        return false;
    }
}
