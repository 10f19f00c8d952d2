/*
 * Gson adapter that reads loose JSON flags into a Boolean and writes them back as strings; any
 * exception while reading gives false.
 */
package com.bytedance.android.util

import android.text.TextUtils
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.util.Locale

/**
 * 把 1、"1" 和 "true"（忽略大小写）解析为 true，其余情况解析为 false
 */
class IntToBooleanJsonAdapter : TypeAdapter<Boolean>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): Boolean {
        // A JSON null must be consumed with nextNull so the reader moves past it; it maps to
        // false.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return false
        }
        try {
            if(reader.peek() == JsonToken.BOOLEAN) {
                return reader.nextBoolean()
            } else {
                // For a NUMBER token nextString returns its text, so 1 gives true but 1.0 or "2"
                // give false; "TRUE" lowercases to "true".
                val value = reader.nextString()
                return !TextUtils.isEmpty(value) && ("1" == value || "true" == value?.lowercase(Locale.getDefault()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Boolean?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        // Writes a JSON string such as "true", not a JSON boolean.
        writer.value(value.toString())
    }
}
