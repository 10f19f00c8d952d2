// Stand-in for the WsChannel SDK: one message frame (ids, service, method, headers, payload).
package com.bytedance.common.wschannel.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WsChannelMsg {
    private final int channelId;
    private final long seqId;
    private final long logId;
    private final int service;
    private final int method;
    private final List<MsgHeader> headers;
    private final String payloadEncoding;
    private final String payloadType;
    private final byte[] payload;

    WsChannelMsg(Builder builder) {
        channelId = builder.channelId;
        seqId = builder.seqId;
        logId = builder.logId;
        service = builder.service;
        method = builder.method;
        headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        payloadEncoding = builder.payloadEncoding;
        payloadType = builder.payloadType;
        payload = builder.payload == null ? new byte[0] : builder.payload;
    }

    public int getChannelId() {
        return channelId;
    }

    public long getSeqId() {
        return seqId;
    }

    public long getLogId() {
        return logId;
    }

    public int getService() {
        return service;
    }

    public int getMethod() {
        return method;
    }

    public List<MsgHeader> getHeaders() {
        return headers;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public byte[] getPayload() {
        return payload;
    }

    public static class MsgHeader {
        private final String key;
        private final String value;

        public MsgHeader(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Builder {
        private final int channelId;
        private long seqId;
        private long logId;
        private int service;
        private int method;
        private final List<MsgHeader> headers = new ArrayList<>();
        private String payloadEncoding = "";
        private String payloadType = "";
        private byte[] payload;

        private Builder(int channelId) {
            this.channelId = channelId;
        }

        public static Builder create(int channelId) {
            return new Builder(channelId);
        }

        public Builder setSeqId(long seqId) {
            this.seqId = seqId;
            return this;
        }

        public Builder setLogId(long logId) {
            this.logId = logId;
            return this;
        }

        public Builder setService(int service) {
            this.service = service;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.add(new MsgHeader(key, value));
            return this;
        }

        public Builder setPayloadEncoding(String payloadEncoding) {
            this.payloadEncoding = payloadEncoding == null ? "" : payloadEncoding;
            return this;
        }

        public Builder setPayloadType(String payloadType) {
            this.payloadType = payloadType == null ? "" : payloadType;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public WsChannelMsg build() {
            return new WsChannelMsg(this);
        }
    }
}
