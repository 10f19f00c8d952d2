/*
 * Describes a bridge call result as a code, a message and typed data, which can be converted to a
 * Gson tree or a plain map. BridgeResultStub is a JSON-typed implementation that can only be built
 * through createBridgeResult. Its SerializedName annotations fix the output keys as code, message
 * and data.
 */
package com.bytedance.transbridge.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.EnumSet;
import java.util.Map;

public interface IBridgeResult<T> {

    public enum ResultType {
        JSON,
        STANDARD,
    }

    /**
     * A single default Gson shared by every implementation; none of BridgeJson's custom adapters
     * are registered on it.
     */
    public static final Gson gson = new Gson();

    EnumSet<ResultType> type();

    T data();

    int code();

    String message();

    JsonElement toJson();

    Map<String, Object> toMap();

    class BridgeResultStub implements IBridgeResult<JsonElement> {

        @SerializedName("code")
        private int code;

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private JsonElement data;

        private BridgeResultStub(int code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public static IBridgeResult createBridgeResult(int code, String message, JsonElement data) {
            return new BridgeResultStub(code, message, data);
        }

        @Override
        public EnumSet<ResultType> type() {
            return EnumSet.of(ResultType.JSON);
        }

        @Override
        public JsonElement data() {
            return data;
        }

        @Override
        public int code() {
            return code;
        }

        @Override
        public String message() {
            return message;
        }

        @Override
        public JsonElement toJson() {
            return gson.toJsonTree(this);
        }

        @Override
        public Map<String, Object> toMap() {
            // Round-trips through a JSON string, so with default Gson the numbers come back as
            // Double (code 200 becomes 200.0) and data becomes nested maps or lists. A null
            // message or data is left out of the map.
            return gson.fromJson(gson.toJson(this), new TypeToken<Map<String, Object>>(){}.getType());
        }
    }
}
