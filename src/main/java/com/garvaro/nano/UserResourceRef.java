/*
 * Pairs a user id with a resource id as a two-field nano protobuf message. Each id has a presence
 * bit in bitField0, which its setter and mergeFrom set and its clearer removes. Serialization
 * writes fields 1 and 2 only for set bits, so whether a field was set, not whether it is non-zero,
 * decides what is sent.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

public final class UserResourceRef
        extends com.google.protobuf.nano.MessageNano {

    /**
     * Zero-length array created once under the shared nano lock. The volatile field lets later
     * readers skip the lock.
     */
    private static volatile UserResourceRef[]
            _emptyArray;
    public static UserResourceRef[]
            emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserResourceRef[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Bit 0x1 marks userId_ present and 0x2 marks resourceId_ present.
     */
    private int bitField0;
    private long userId_;
    private long resourceId_;

    public UserResourceRef() {
        clear();
    }

    public UserResourceRef clear() {
        bitField0 = 0;
        userId_ = 0L;
        resourceId_ = 0L;
        // Marks the cached serialized size as unknown, so it is recomputed after the reset.
        cachedSize = -1;
        return this;
    }

    public long getUserId() {
        return userId_;
    }
    public boolean hasUserId() {
        return (bitField0 & 0x00000001) != 0;
    }
    /**
     * Setting 0 still marks the user id present and causes it to be written.
     */
    public UserResourceRef setUserId(long value) {
        userId_ = value;
        bitField0 |= 0x00000001;
        return this;
    }
    public UserResourceRef clearUserId() {
        userId_ = 0L;
        bitField0 &= ~0x00000001;
        return this;
    }

    public long getResourceId() {
        return resourceId_;
    }
    public boolean hasResourceId() {
        return (bitField0 & 0x00000002) != 0;
    }
    public UserResourceRef setResourceId(long value) {
        resourceId_ = value;
        bitField0 |= 0x00000002;
        return this;
    }
    public UserResourceRef clearResourceId() {
        resourceId_ = 0L;
        bitField0 &= ~0x00000002;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // userId 1 and resourceId 128 give (1+1) + (1+2) = 5 bytes, since 128 needs two varint
        // bytes.
        int size = super.computeSerializedSize();
        if ((bitField0 & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, getUserId());
        }
        if ((bitField0 & 0x00000002) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, getResourceId());
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Mirrors the bit checks in computeSerializedSize, so the written length matches the
        // computed one.
        if ((bitField0 & 0x00000001) != 0) {
            output.writeInt64(1, getUserId());
        }
        if ((bitField0 & 0x00000002) != 0) {
            output.writeInt64(2, getResourceId());
        }
        super.writeTo(output);
    }

    @Override
    public UserResourceRef mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            // Tag 8 is field 1 and tag 16 is field 2, both varints. A tag of 0 ends the loop.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped. A false result from the helper ends parsing with
                    // what has been read.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    userId_ = input.readInt64();
                    bitField0 |= 0x00000001;
                    break;
                }
                case 16: {
                    // Repeated occurrences overwrite, so the last resource id in the input wins.
                    resourceId_ = input.readInt64();
                    bitField0 |= 0x00000002;
                    break;
                }
            }
        }
    }

    public static UserResourceRef parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Decodes into a new instance. Malformed bytes raise InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new UserResourceRef(), data);
    }

    public static UserResourceRef parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        // Stream variant of the same decoding. I/O failures propagate as IOException.
        return new UserResourceRef().mergeFrom(input);
    }
}
