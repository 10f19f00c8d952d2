/*
 * Turns a response body into an object of the requested type. It picks the charset from the
 * content type, then returns the raw text for String, an org.json JSONObject for JSONObject, and
 * otherwise streams the body through the Gson adapter for that type.
 */
package com.bytedance.rpc.serialize.json;

import com.bytedance.rpc.internal.RpcUtils;
import com.bytedance.rpc.serialize.CharsetUtils;
import com.bytedance.rpc.serialize.Deserializer;
import com.bytedance.rpc.transport.ResponseBody;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class GsonResponseDeserializer extends Deserializer {


    private Gson gson;

    public GsonResponseDeserializer(Gson gson, ResponseBody response, Type type) {
        super(response, type);
        this.gson = gson;
    }

    @Override
    protected Object doDeserialize(ResponseBody response, Type genericReturnType)
            throws Exception {
        // A null response and a null stream both give null instead of an error.
        InputStream responseBody = response == null ? null : response.openStream();
        if (responseBody == null) {
            return null;
        }

        // UTF-8 is used when the content type is empty, and is also passed to getCharset as its
        // fallback.
        String charset = "UTF-8";
        if (RpcUtils.isNotEmpty(response.getContentType())) {
            charset = CharsetUtils.getCharset(response.getContentType(), "UTF-8");
        }

        if (String.class == genericReturnType) {
            return RpcUtils.readString(responseBody, charset);
        } else if (JSONObject.class == genericReturnType) {
            return new JSONObject(RpcUtils.readString(responseBody, charset));
        } else {
            // The adapter is looked up for the full generic type, so a target such as a list of
            // items keeps its type argument.
            TypeAdapter<?> adapter = gson
                    .getAdapter(TypeToken.get(genericReturnType));
            // The reader decodes bytes with the chosen charset before Gson sees them; the
            // JsonReader is closed in the finally block even when reading throws.
            final InputStreamReader isr = new InputStreamReader(responseBody, charset);
            JsonReader jsonReader = gson.newJsonReader(isr);
            try {
                return adapter.read(jsonReader);
            } finally {
                RpcUtils.closeQuietly(jsonReader);
            }
        }
    }
}
