package com.bytedance.rpc.serialize;

/**
 * Body formats of rpc requests, each with the content type it is sent as.
 */
public enum SerializeType {
    JSON("application/json; charset=utf-8"),
    FORM("application/x-www-form-urlencoded; charset=utf-8"),
    PB("application/x-protobuf"),
    THRIFT("application/x-thrift");

    private final String contentType;

    SerializeType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
