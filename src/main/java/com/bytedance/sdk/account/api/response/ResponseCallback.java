/*
 * Callback for BaseResponse subtypes. handle() is the entry point, and it calls onResponse only
 * when isHandled() is false.
 */
package com.bytedance.sdk.account.api.response;

import org.json.JSONObject;

public abstract class ResponseCallback<T extends BaseResponse> extends com.bytedance.sdk.account.base.BaseCallback {
    private boolean handled;

    public abstract void onResponse(T response);

    /**
     * Declared final, so subclasses cannot bypass the isHandled check. They override onResponse or
     * isHandled instead.
     */
    public final void handle(T response) {
        if (!isHandled()) {
            onResponse(response);
        }
    }

    /**
     * Returns the private handled flag, which starts false. A subclass can override this method to
     * suppress onResponse.
     */
    public boolean isHandled() {
        return handled;
    }

    /**
     * Returns null for any input by default, and subclasses override it to parse the extra text.
     */
    public JSONObject parseExtra(String extra) {
        return null;
    }
}
