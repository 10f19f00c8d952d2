/*
 * Common result fields for account requests: a success flag, an error code and messages, extra
 * JSON, and a request type fixed at construction.
 */
package com.bytedance.sdk.account.api.response;

import org.json.JSONObject;

public class BaseResponse {
    public int errorCode;
    public String errorMessage;
    public String message;
    public String description;
    public boolean success;
    public JSONObject extra;

    public final int requestType;

    public BaseResponse(boolean success, int requestType) {
        this.success = success;
        this.requestType = requestType;
    }

    /**
     * Returns true only for errorCode 1101, 1102 or 1103. Zero or any other code gives false,
     * whatever success holds.
     */
    public boolean needsVerify() {
        return errorCode == 1101 || errorCode == 1102 || errorCode == 1103;
    }
}
