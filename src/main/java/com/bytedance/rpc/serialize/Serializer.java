package com.bytedance.rpc.serialize;

/**
 * Turns a request object into body bytes of one serialize type.
 */
public abstract class Serializer {
    protected final Object body;
    protected final SerializeType type;

    protected Serializer(Object body, SerializeType type) {
        this.body = body;
        this.type = type;
    }

    public byte[] serialize() throws Exception {
        return serialize(body, type == null ? null : type.getContentType());
    }

    public abstract byte[] serialize(Object body, String contentType) throws Exception;
}
