package com.bytedance.flutter.vessel.transbridge.integrete;

import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import io.flutter.plugin.common.MessageCodec;

/**
 * JSON half of GsonMethodCodec: encodes a value as the JSON_TYPE tag followed by its UTF-8 JSON
 * text, and decodes UTF-8 JSON text (without the tag) to a JsonElement.
 */
public final class GsonMessageCodec implements MessageCodec<Object> {
    public static final GsonMessageCodec INSTANCE = new GsonMessageCodec();

    private GsonMessageCodec() {
    }

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        byte[] json = GsonUtils.toJson(message).getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(json.length + 1);
        buffer.put(GsonMethodCodec.JSON_TYPE);
        buffer.put(json);
        return buffer;
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }
}
