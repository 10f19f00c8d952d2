package com.bytedance.flutter.vessel.host.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

/**
 * Storage of the Storage.* bridge: each value is kept as JSON text in one SharedPreferences file
 * and read back in the type the caller names ("string", "int", "double", "bool"; any other type
 * gives the JSON value).
 */
public class SpUtils {
    private static final String SP_NAME = "vessel_storage";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, String type, Object def) {
        String text = sp(context).getString(key, null);
        if (text == null) {
            return def;
        }
        JsonElement value = JsonParser.parseString(text);
        if (value.isJsonNull()) {
            return def;
        }
        if (type == null) {
            type = "string";
        }
        switch (type) {
            case "string":
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            case "int":
                return value.getAsLong();
            case "double":
                return value.getAsDouble();
            case "bool":
                return value.getAsBoolean();
            default:
                return value;
        }
    }

    public static void put(Context context, String key, String type, JsonElement value) {
        sp(context).edit().putString(key, (value == null ? JsonNull.INSTANCE : value).toString()).apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
