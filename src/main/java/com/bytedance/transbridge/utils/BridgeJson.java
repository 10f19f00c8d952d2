/*
 * Supplies one lazily built, process-wide Gson with custom adapters, plus small helpers for
 * reading JsonObject fields. The adapters make Map<String,Object> and List<Object> deserialize
 * whole numbers as long, convert org.json JSONObject and JSONArray through their text form, and
 * encode byte arrays as Base64 strings without line wraps. fromJson and toJsonElement both go
 * through getGson, so they share the same adapters.
 */
package com.bytedance.transbridge.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeJson {

    /**
     * Null until the first getGson call, then reused for the life of the process.
     */
    private static Gson gson;

    /**
     * The unsynchronized read returns an existing instance without locking. The re-check inside
     * the lock stops a second thread that also saw null from building another instance.
     */
    public static Gson getGson() {
        if (gson != null) {
            return gson;
        }
        synchronized (BridgeJson.class) {
            if (gson == null) {
                GsonBuilder builder = new GsonBuilder();
                // Registered for exactly Map<String,Object> and List<Object>; other generic map or
                // list types keep Gson's default number handling.
                builder.registerTypeAdapter(new TypeToken<Map<String, Object>>() {}.getType(), new MapDeserializerDoubleAsIntFix());
                builder.registerTypeAdapter(new TypeToken<List<Object>>() {}.getType(), new ListDeserializerDoubleAsIntFix());
                builder.registerTypeAdapter(JSONObject.class, new JSONObjectAdapter());
                builder.registerTypeAdapter(JSONArray.class, new JSONArrayAdapter());
                // Makes byte[] serialize as one Base64 string rather than a JSON array of numbers.
                builder.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter());
                gson = builder.create();
            }
        }
        return gson;
    }

    /**
     * Alias of getGson.
     */
    public static Gson getInstance() {
        return getGson();
    }

    /**
     * Malformed text surfaces as Gson's JsonSyntaxException, and a null json string yields null.
     */
    public static <T> T fromJson(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    /**
     * Treats null and {} the same way.
     */
    public static boolean isEmpty(JsonObject object) {
        return object == null || object.size() == 0;
    }

    /**
     * def is returned for an absent key, JSON null or a value that is not a primitive.
     */
    public static String optString(JsonObject object, String key, String def) {
        JsonElement value = object == null ? null : object.get(key);
        // Non-string primitives are turned into text: 42 gives "42" and true gives "true".
        return value != null && value.isJsonPrimitive() ? value.getAsString() : def;
    }

    public static boolean optBoolean(JsonObject object, String key, boolean def) {
        JsonElement value = object == null ? null : object.get(key);
        // A non-boolean primitive is parsed from its text, so "TRUE" reads as true, while 1 and
        // "yes" read as false.
        return value != null && value.isJsonPrimitive() ? value.getAsBoolean() : def;
    }

    /**
     * A byte[] becomes a Base64 string primitive and a Map becomes a JsonObject; a null object
     * gives JsonNull.
     */
    public static JsonElement toJsonElement(Object object) {
        return getGson().toJsonTree(object);
    }

    // Whole-number JSON values are deserialized as long instead of double.

    public static class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {

        @Override
        public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return (Map<String, Object>) convertJson(json);
        }

        /**
         * Recursively mirrors the tree. Arrays become ArrayList, objects become LinkedTreeMap in
         * key order, and booleans and strings map directly.
         */
        public Object convertJson(JsonElement json) {
            if (json.isJsonArray()) {
                List<Object> listObj = new ArrayList<>();
                for (JsonElement obj : json.getAsJsonArray()) {
                    listObj.add(convertJson(obj));
                }
                return listObj;
            }

            if (json.isJsonObject()) {
                Map<Object, Object> mapObj = new LinkedTreeMap<>();
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    mapObj.put(entry.getKey(), convertJson(entry.getValue()));
                }
                return mapObj;
            }

            if (json.isJsonPrimitive()) {
                JsonPrimitive p = json.getAsJsonPrimitive();
                if (p.isBoolean()) {
                    return p.getAsBoolean();
                } else if (p.isString()) {
                    return p.getAsString();
                } else if (p.isNumber()) {
                    Number value = p.getAsNumber();
                    // A number becomes a long when its double and long values are equal: 3 and 3.0
                    // both give 3L, while 2.5 stays 2.5.
                    if (value.doubleValue() == value.longValue()) {
                        return value.longValue();
                    } else {
                        return value.doubleValue();
                    }
                }
            }
            // JsonNull falls through to here and becomes a null list element or map value.
            return null;
        }
    }

    /**
     * Same conversion as the map deserializer, used when the target type is List<Object>, so maps
     * nested inside lists also get long whole numbers.
     */
    public static class ListDeserializerDoubleAsIntFix implements JsonDeserializer<List> {

        @Override
        public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return (List<Object>) convertJson(json);
        }

        public Object convertJson(JsonElement json) {
            if (json.isJsonArray()) {
                List<Object> listObj = new ArrayList<>();
                for (JsonElement obj : json.getAsJsonArray()) {
                    listObj.add(convertJson(obj));
                }
                return listObj;
            }

            if (json.isJsonObject()) {
                Map<Object, Object> mapObj = new LinkedTreeMap<>();
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    mapObj.put(entry.getKey(), convertJson(entry.getValue()));
                }
                return mapObj;
            }

            if (json.isJsonPrimitive()) {
                JsonPrimitive p = json.getAsJsonPrimitive();
                if (p.isBoolean()) {
                    return p.getAsBoolean();
                } else if (p.isString()) {
                    return p.getAsString();
                } else if (p.isNumber()) {
                    Number value = p.getAsNumber();
                    if (value.doubleValue() == value.longValue()) {
                        return value.longValue();
                    } else {
                        return value.doubleValue();
                    }
                }
            }
            return null;
        }
    }

    /**
     * Converts through text in both directions. Serializing reparses toString() with Gson's
     * parser, and deserializing passes the element's JSON text to the org.json constructor.
     */
    public static class JSONObjectAdapter implements JsonSerializer<JSONObject>, JsonDeserializer<JSONObject> {

        @Override
        public JsonElement serialize(JSONObject src, Type typeOfSrc, JsonSerializationContext context) {
            return src != null ? new JsonParser().parse(src.toString()) : null;
        }

        @Override
        public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                return json != null ? new JSONObject(json.toString()) : null;
            } catch (JSONException e) {
                // On a parse failure the stack trace is printed and null is returned instead of an
                // exception being thrown.
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Array counterpart of JSONObjectAdapter, with the same text round trip and null-on-failure
     * behaviour.
     */
    public static class JSONArrayAdapter implements JsonSerializer<JSONArray>, JsonDeserializer<JSONArray> {

        @Override
        public JsonElement serialize(JSONArray src, Type typeOfSrc, JsonSerializationContext context) {
            return src != null ? new JsonParser().parse(src.toString()) : null;
        }

        @Override
        public JSONArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                return json != null ? new JSONArray(json.toString()) : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * NO_WRAP keeps the encoded text on one line with no trailing newline. Input that is not valid
     * Base64 makes Base64.decode throw IllegalArgumentException.
     */
    private static class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

        @Override
        public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return Base64.decode(json.getAsString(), Base64.NO_WRAP);
        }

        @Override
        public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
        }
    }

}
