/*
 * Static wrappers around the Gson instance from BridgeJson, plus null-tolerant readers for
 * JsonObject fields. isNull treats both a Java null and JsonNull as absent, and getString and
 * getJSONObject fall back to their default on it. The private constructor throws, so the class is
 * never instantiated.
 */
package com.bytedance.flutter.vessel.utils;

import com.bytedance.transbridge.utils.BridgeJson;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GsonUtils {

    /**
     * The field is public and not final, so replacing it changes every method here.
     */
    public static Gson gson = BridgeJson.getInstance();

    private GsonUtils() throws IllegalAccessException {
        throw new IllegalAccessException("illegal access constructor");
    }

    public static <T> T fromJson(String tree, Class<T> aClass) {
        return gson.fromJson(tree, aClass);
    }

    public static <K, V> Map<K, V> fromJsonToMap(JsonElement tree) {
        // Raw Map.class lets Gson choose default value types, for example Double for numbers. The
        // result is cast unchecked to Map<K, V>.
        return fromJson(tree, Map.class);
    }

    public static JSONObject getJSONObject(JsonObject object, String key, JSONObject def) {
        JsonElement value = object.get(key);
        JSONObject retValue = null;
        if (!isNull(value)) {
            try {
                // The element is serialized and reparsed by org.json. A non-object value, such as
                // a string primitive or an array, fails to parse, is printed, and yields def.
                retValue = new JSONObject(value.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (null == retValue) {
            retValue = def;
        }
        return retValue;
    }

    /**
     * def is returned when isNull holds for the value or when getAsString() yields null.
     */
    public static String getString(JsonObject object, String key, String def) {
        JsonElement value = object.get(key);
        String retValue = null;
        if (!isNull(value)) {
            // For an object value, or an array without exactly one element, getAsString throws
            // instead of returning def.
            retValue = value.getAsString();
        }
        if (null == retValue) {
            retValue = def;
        }
        return retValue;
    }

    public static boolean isNotNull(JsonElement tree) {
        return !isNull(tree);
    }

    /**
     * Both a Java null and JsonNull.INSTANCE count as null.
     */
    public static boolean isNull(JsonElement tree) {
        return null == tree || tree == JsonNull.INSTANCE;
    }

    public static <T> String toJson(T src) {
        return gson.toJson(src);
    }

    public static <T> JsonElement toJsonElement(T src) {
        return gson.toJsonTree(src);
    }

    public static <T> T fromJson(JsonElement tree, Class<T> aClass) {
        return gson.fromJson(tree, aClass);
    }

    public static <T> T fromJson(JsonElement tree, Type aClass) {
        return gson.fromJson(tree, aClass);
    }

    /**
     * A null string returns JsonNull.INSTANCE without reaching the parser.
     */
    public static JsonElement fromJson(String tree) {
        if (tree == null) return JsonNull.INSTANCE;
        JsonParser parser = new JsonParser();
        return parser.parse(tree);
    }
}
