package com.bytedance.rpc;

/**
 * Options of the next call made on this thread through HttpCalls: extra headers and whether the
 * common parameters are sent. Taken from {@link RpcService#getFilter()}.
 */
public class RpcFilter extends RpcOptions {
    RpcFilter(RpcResponseHolder holder) {
        super(holder);
    }

    public void setNeedCommonParams(boolean needCommonParams) {
        setCommonParams(needCommonParams);
    }

    /** Adds a header; a null value removes it. */
    public void addHeader(String key, String value) {
        putAttr(channelAttrs, key, value);
    }
}
