/*
 * Encodes a request body as JSON bytes in the charset named by the content type, defaulting to
 * UTF-8 when none is given.
 */
package com.bytedance.rpc.serialize.json;

import com.bytedance.rpc.internal.RpcUtils;
import com.bytedance.rpc.serialize.CharsetUtils;
import com.bytedance.rpc.serialize.SerializeType;
import com.bytedance.rpc.serialize.Serializer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.json.JSONObject;

public class GsonSerializer extends Serializer {
    private Gson gson;

    public GsonSerializer(Gson gson, Object body, SerializeType type) {
        super(body, type);
        this.gson = gson;
    }

    @Override
    public byte[] serialize(Object body, String contentType) throws Exception {
        String charset = "UTF-8";
        if (RpcUtils.isNotEmpty(contentType)) {
            charset = CharsetUtils.getCharset(contentType, "UTF-8");
        }
        // JSONObject and JsonElement already hold JSON, so their toString text is encoded directly
        // instead of being passed through Gson.
        if (body instanceof JSONObject || body instanceof JsonElement) {
            return body.toString().getBytes(charset);
        }
        return gson.toJson(body).getBytes(charset);
    }
}
