// Stand-in for the WsChannel SDK's frame format: a protobuf message with seqid (1), logid (2),
// service (3), method (4), repeated headers {key 1, value 2} (5), payload_encoding (6),
// payload_type (7) and payload (8).
package com.bytedance.common.wschannel;

import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class WsFrameCodec {
    private WsFrameCodec() {
    }

    public static byte[] encode(WsChannelMsg msg) {
        try {
            int size = CodedOutputByteBufferNano.computeUInt64Size(1, msg.getSeqId())
                    + CodedOutputByteBufferNano.computeUInt64Size(2, msg.getLogId())
                    + CodedOutputByteBufferNano.computeInt32Size(3, msg.getService())
                    + CodedOutputByteBufferNano.computeInt32Size(4, msg.getMethod())
                    + CodedOutputByteBufferNano.computeStringSize(6, msg.getPayloadEncoding())
                    + CodedOutputByteBufferNano.computeStringSize(7, msg.getPayloadType())
                    + CodedOutputByteBufferNano.computeBytesSize(8, msg.getPayload());
            for (WsChannelMsg.MsgHeader header : msg.getHeaders()) {
                int headerSize = headerSize(header);
                size += CodedOutputByteBufferNano.computeTagSize(5)
                        + CodedOutputByteBufferNano.computeRawVarint32Size(headerSize) + headerSize;
            }
            byte[] out = new byte[size];
            CodedOutputByteBufferNano output = CodedOutputByteBufferNano.newInstance(out);
            output.writeUInt64(1, msg.getSeqId());
            output.writeUInt64(2, msg.getLogId());
            output.writeInt32(3, msg.getService());
            output.writeInt32(4, msg.getMethod());
            for (WsChannelMsg.MsgHeader header : msg.getHeaders()) {
                output.writeTag(5, 2);
                output.writeRawVarint32(headerSize(header));
                output.writeString(1, nonNull(header.getKey()));
                output.writeString(2, nonNull(header.getValue()));
            }
            output.writeString(6, msg.getPayloadEncoding());
            output.writeString(7, msg.getPayloadType());
            output.writeBytes(8, msg.getPayload());
            return out;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static WsChannelMsg decode(int channelId, byte[] data) throws IOException {
        CodedInputByteBufferNano input = CodedInputByteBufferNano.newInstance(data);
        WsChannelMsg.Builder builder = WsChannelMsg.Builder.create(channelId);
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return builder.build();
                case 8:
                    builder.setSeqId(input.readUInt64());
                    break;
                case 16:
                    builder.setLogId(input.readUInt64());
                    break;
                case 24:
                    builder.setService(input.readInt32());
                    break;
                case 32:
                    builder.setMethod(input.readInt32());
                    break;
                case 42: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    String key = "";
                    String value = "";
                    int headerTag;
                    while ((headerTag = input.readTag()) != 0) {
                        if (headerTag == 10) {
                            key = input.readString();
                        } else if (headerTag == 18) {
                            value = input.readString();
                        } else if (!WireFormatNano.parseUnknownField(input, headerTag)) {
                            break;
                        }
                    }
                    input.popLimit(limit);
                    builder.addHeader(key, value);
                    break;
                }
                case 50:
                    builder.setPayloadEncoding(input.readString());
                    break;
                case 58:
                    builder.setPayloadType(input.readString());
                    break;
                case 66:
                    builder.setPayload(input.readBytes());
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return builder.build();
                    }
            }
        }
    }

    private static int headerSize(WsChannelMsg.MsgHeader header) {
        return CodedOutputByteBufferNano.computeStringSize(1, nonNull(header.getKey()))
                + CodedOutputByteBufferNano.computeStringSize(2, nonNull(header.getValue()));
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
