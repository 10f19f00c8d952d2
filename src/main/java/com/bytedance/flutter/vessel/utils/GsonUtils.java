package com.bytedance.flutter.vessel.utils;

import com.bytedance.transbridgefluimpl.util.BridgeJson;
import com.google.gson.Gson;
import com.google.gson.i;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every helper goes through the public static gson field, so reassigning it changes all calls.
 */
public final class GsonUtils {

    public static Gson gson = BridgeJson.getInstance();

    /**
     * The constructor throws even when reached by reflection, so no instance is ever created.
     */
    private GsonUtils() throws IllegalAccessException {
        throw new IllegalAccessException("illegal access constructor");
    }

    public static <T> T fromJson(String tree, Class<T> aClass) {
        return gson.k(tree, aClass);
    }

    /**
     * K and V are not checked against the parsed content; the returned map is an unchecked cast.
     */
    public static <K, V> Map<K, V> fromJsonToMap(i tree) {
        return fromJson(tree, Map.class);
    }

    /**
     * def is returned when isNull holds for the value, or when new JSONObject rejects
     * value.toString().
     */
    public static JSONObject getJSONObject(k object, String key, JSONObject def) {
        i value = object.r(key);
        JSONObject retValue = null;
        if (!isNull(value)) {
            try {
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
     * def is returned when isNull holds for the value or when h() yields null.
     */
    public static String getString(k object, String key, String def) {
        i value = object.r(key);
        String retValue = null;
        if (!isNull(value)) {
            retValue = value.h();
        }
        if (null == retValue) {
            retValue = def;
        }
        return retValue;
    }

    public static boolean isNotNull(i tree) {
        return !isNull(tree);
    }

    /**
     * Both a Java null and j.a count as null.
     */
    public static boolean isNull(i tree) {
        return null == tree || tree == j.a;
    }

    public static <T> String toJson(T src) {
        return gson.t(src);
    }

    public static <T> i toJsonElement(T src) {
        return gson.z(src);
    }

    public static <T> T fromJson(i tree, Class<T> aClass) {
        return gson.g(tree, aClass);
    }

    public static <T> T fromJson(i tree, Type aClass) {
        return gson.h(tree, aClass);
    }

    /**
     * A null string returns j.a without reaching the parser.
     */
    public static i fromJson(String tree) {
        if (tree == null) return j.a;
        l parser = new l();
        return parser.a(tree);
    }
}
