/*
 * Wraps one optional 64-bit paper id as a nano protobuf message. setPaperId and mergeFrom mark
 * presence in bitField0. computeSerializedSize and writeTo encode the id as field 1 only when that
 * bit is set, so an id explicitly set to 0 is still sent, while an unset id produces no bytes.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

public final class PaperIdRequest
        extends com.google.protobuf.nano.MessageNano {

    private static volatile PaperIdRequest[]
            _emptyArray;
    public static PaperIdRequest[]
            emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PaperIdRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Bit 0x1 records whether paperId_ was set or decoded. clearPaperId and clear() drop it.
     */
    private int bitField0;
    private long paperId_;

    public PaperIdRequest() {
        clear();
    }

    public PaperIdRequest clear() {
        bitField0 = 0;
        paperId_ = 0L;
        // A value of -1 marks the cached size stale, so a size computed before clearing is not
        // reused.
        cachedSize = -1;
        return this;
    }

    public long getPaperId() {
        return paperId_;
    }
    public boolean hasPaperId() {
        return (bitField0 & 0x00000001) != 0;
    }
    public PaperIdRequest setPaperId(long value) {
        paperId_ = value;
        bitField0 |= 0x00000001;
        return this;
    }
    public com.garvaro.nano.PaperIdRequest clearPaperId() {
        paperId_ = 0L;
        bitField0 &= ~0x00000001;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // A set id of 300 costs 1 tag byte plus 2 varint bytes, 3 in total. An unset id adds
        // nothing.
        int size = super.computeSerializedSize();
        if ((bitField0 & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, getPaperId());
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Kept in step with computeSerializedSize, so the bytes written match the size computed
        // beforehand.
        if ((bitField0 & 0x00000001) != 0) {
            output.writeInt64(1, getPaperId());
        }
        super.writeTo(output);
    }

    @Override
    public PaperIdRequest mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            // Tag 8 is field 1 with varint wire type. A tag of 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // If field 1 appears more than once, the last value wins.
                    paperId_ = input.readInt64();
                    bitField0 |= 0x00000001;
                    break;
                }
            }
        }
    }

    public static PaperIdRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Decodes into a new instance. Malformed bytes raise InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new PaperIdRequest(), data);
    }

    public static PaperIdRequest parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        return new PaperIdRequest().mergeFrom(input);
    }
}
