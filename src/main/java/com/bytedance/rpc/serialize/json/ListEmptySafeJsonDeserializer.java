/*
 * Gson deserializer for List types that never fails on non-array input. An empty list of the
 * target type is made first, then filled only when the JSON is an array, with each element
 * converted through the outer context using the list's type argument.
 */
package com.bytedance.rpc.serialize.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Deserializes a JSON array into a list. Input that is not a JSON array yields an empty list
 * instead of failing.
 */
public class ListEmptySafeJsonDeserializer implements JsonDeserializer<List> {
    private Gson gson;

    public ListEmptySafeJsonDeserializer() {
        this.gson = new Gson();
    }

    @Override
    public List deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Parsing "[]" with the full target type lets Gson pick the concrete list class; the
        // private Gson has no adapters registered, so this deserializer is not called again here.
        List list = gson.fromJson("[]", type);
        if (json.isJsonArray()) {
            JsonArray jsonArray = json.getAsJsonArray();
            int size = jsonArray.size();

            if (size > 0) {
                // A raw List has no type argument, so its elements fall back to Object and come
                // out in Gson's default form.
                Type listItemType = Object.class;
                if (type instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType) type;
                    listItemType = pt.getActualTypeArguments()[0];
                }
                for (JsonElement element : jsonArray) {
                    // Going through the context lets element types use adapters registered on the
                    // outer Gson, including this one for nested lists.
                    Object object = context.deserialize(element, listItemType);
                    list.add(object);
                }
            }
        }
        return list;
    }
}
