/*
 * Builds the IBridgeResult values returned by bridge methods, each holding an integer code, a
 * message and a data payload. Two overload families exist: the JsonElement ones produce a
 * BridgeJsonResult marked JSON, the generic ones produce a BridgeGenericResult marked STANDARD,
 * and Java picks between them by the argument's static type. The Single variants wrap a finished
 * result so Rx pipelines can return it directly.
 */
package com.bytedance.transbridgefluimpl.models;

import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridge.utils.BridgeJson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建各种BridgeResult
 */
public final class BridgeResult {

    /**
     * Codes: -2 method not found, -1 caller lacks privilege, 1 success, 0 error.
     */
    public static final int CODE_NOT_FOUND = -2;
    public static final int CODE_NO_PRIVILEGE = -1;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ERROR = 0;

    public static final String MESSAGE_SUCCESS = "success";

    /**
     * A null argument matches the JsonElement overload as the more specific one, so error,
     * no-privilege and not-found results are JSON results with null data.
     */
    public static IBridgeResult createErrorBridgeResult(String message) {
        return createBridgeResult(BridgeResult.CODE_ERROR, message, null);
    }

    public static Single<IBridgeResult> createSingleErrorBridgeResult(String message) {
        return Single.just(createErrorBridgeResult(message));
    }

    public static IBridgeResult createBridgeResult(int code, String message, JsonElement data) {
        return new BridgeJsonResult(code, message, data);
    }

    public static IBridgeResult createSuccessBridgeResult(JsonElement data) {
        return createBridgeResult(BridgeResult.CODE_SUCCESS, BridgeResult.MESSAGE_SUCCESS, data);
    }

    public static Single<IBridgeResult> createSingleSuccessBridgeResult(JsonElement data) {
        return Single.just(createSuccessBridgeResult(data));
    }

    public static IBridgeResult createNoPrivilegeResult(String method) {
        return createBridgeResult(BridgeResult.CODE_NO_PRIVILEGE, "No privilege calling " + method, null);
    }

    public static IBridgeResult createMethodNotFoundResult(String method) {
        return createBridgeResult(BridgeResult.CODE_NOT_FOUND, method + " not found", null);
    }

    public static <T> IBridgeResult<T> createBridgeResult(int code, String message, T data) {
        return new BridgeGenericResult<>(code, message, data);
    }

    public static <T> IBridgeResult<T> createSuccessBridgeResult(T data) {
        return createBridgeResult(BridgeResult.CODE_SUCCESS, BridgeResult.MESSAGE_SUCCESS, data);
    }

    /**
     * Chooses by runtime type: a JsonElement goes to the JSON overload even when T is declared
     * more generally. The identity map only widens a Single of IBridgeResult<T> to a Single of raw
     * IBridgeResult, since Single's type parameter is invariant.
     */
    public static <T> Single<IBridgeResult> createSingleSuccessBridgeResult(T data) {
        if (data instanceof JsonElement) {
            return createSingleSuccessBridgeResult((JsonElement) data);
        }
        Single<IBridgeResult<T>> single = Single.just(createSuccessBridgeResult(data));
        return single.map(new Function<IBridgeResult<T>, IBridgeResult>() {
            @Override
            public IBridgeResult apply(IBridgeResult<T> result) throws Exception {
                return result;
            }
        });
    }



    public static abstract class BridgeBaseResult<T> implements IBridgeResult<T> {
        /**
         * Gson uses these serialized names when toJson turns the whole object into JSON.
         */
        @SerializedName("code")
        protected int code;

        @SerializedName("message")
        protected String message;

        @SerializedName("data")
        protected T data;

        /**
         * Leaves code at 0, which equals CODE_ERROR, so isError is true until a code is set.
         */
        public BridgeBaseResult() {
        }

        public BridgeBaseResult(int code, String message, T data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        @Override
        public JsonElement toJson() {
            return BridgeJson.toJsonElement(this);
        }

        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("code", code());
            map.put("message", message());
            map.put("data", data());
            return map;
        }

        /**
         * Only code 0 counts; a no-privilege code -1 or a not-found code -2 returns false here.
         */
        public boolean isError() {
            return code() == CODE_ERROR;
        }

        /**
         * True only for code -2, as produced by createMethodNotFoundResult and BridgeMethods.none.
         */
        public boolean notImplement() {
            return code() == CODE_NOT_FOUND;
        }
    }

    public static class BridgeJsonResult extends BridgeBaseResult<JsonElement> {

        public BridgeJsonResult(int code, String message, JsonElement data) {
            super(code, message, data);
        }

        @Override
        public int code() {
            return code;
        }

        @Override
        public JsonElement data() {
            return data;
        }


        @Override
        public EnumSet<ResultType> type() {
            // Marks results whose data is a JsonElement, in contrast to STANDARD for
            // BridgeGenericResult.
            return EnumSet.of(ResultType.JSON);
        }

        @Override
        public String message() {
            return message;
        }
    }

    public static class BridgeGenericResult<T> extends BridgeBaseResult<T> {

        public BridgeGenericResult(int code, String message, T data) {
            super(code, message, data);
        }

        @Override
        public int code() {
            return code;
        }

        @Override
        public T data() {
            return data;
        }

        @Override
        public EnumSet<ResultType> type() {
            return EnumSet.of(ResultType.STANDARD);
        }

        @Override
        public String message() {
            return message;
        }
    }

}
