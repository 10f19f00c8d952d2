/*
 * Base of response decoders: the constructor fixes the response body and target type, and
 * deserialize hands both to the subclass's doDeserialize, which does the decoding and may throw.
 */
package com.bytedance.rpc.serialize;

import com.bytedance.rpc.transport.ResponseBody;

import java.lang.reflect.Type;

/**
 * Turns a response body into an object of the wanted type.
 */
public abstract class Deserializer {
    protected final ResponseBody response;
    protected final Type type;

    protected Deserializer(ResponseBody response, Type type) {
        this.response = response;
        this.type = type;
    }

    public Object deserialize() throws Exception {
        return doDeserialize(response, type);
    }

    protected abstract Object doDeserialize(ResponseBody response, Type genericReturnType) throws Exception;
}
