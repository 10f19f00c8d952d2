/*
 * Pairs a user id (field 1) and a resource id (field 2), both optional 64-bit values, in a
 * protobuf nano message. Bit 1 of bitField0_ marks the user id as present and bit 2 the resource
 * id; setters and clear methods toggle those bits. computeSerializedSize, writeTo and mergeFrom
 * each include or read a field only through its bit, so a value of 0 that was set is still
 * written.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserResourceRequest extends MessageNano {
    private static volatile UserResourceRequest[] _emptyArray;
    /**
     * Presence flags: 1 for userId, 2 for resourceId; a value of 3 means both were set.
     */
    private int bitField0_;
    private long resourceId_;
    private long userId_;

    public UserResourceRequest() {
        clear();
    }

    /**
     * Double-checked lazy creation of one shared zero-length array under the library lock.
     */
    public static UserResourceRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserResourceRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public static UserResourceRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserResourceRequest(), data);
    }

    public UserResourceRequest clear() {
        this.bitField0_ = 0;
        this.userId_ = 0;
        this.resourceId_ = 0;
        // A cachedSize of -1 marks the serialized size as unknown, so the next size query
        // recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public UserResourceRequest clearResourceId() {
        this.resourceId_ = 0;
        // -3 is ~2, so only the resource id bit goes; with both set (3) the flags become 1.
        this.bitField0_ &= -3;
        return this;
    }

    public UserResourceRequest clearUserId() {
        this.userId_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.userId_);
        }
        // Each present id costs one tag byte plus its varint, which for a negative long is ten
        // bytes.
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(2, this.resourceId_) : computeSerializedSize;
    }

    public long getResourceId() {
        return this.resourceId_;
    }

    public long getUserId() {
        return this.userId_;
    }

    public boolean hasResourceId() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasUserId() {
        return (this.bitField0_ & 1) != 0;
    }

    public UserResourceRequest setResourceId(long value) {
        this.resourceId_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public UserResourceRequest setUserId(long value) {
        this.userId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Field 1 is written before field 2, matching ascending field-number order and the checks
        // in computeSerializedSize.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt64(1, this.userId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeInt64(2, this.resourceId_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static UserResourceRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserResourceRequest().mergeFrom(input);
    }

    @Override
    public UserResourceRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 and tag 16 is field 2, both varints; a repeated tag overwrites the
            // earlier value, so the last occurrence wins.
            if (tag != 8) {
                if (tag != 16) {
                    // Other tags are skipped; a false result from parseUnknownField ends the merge
                    // with whatever was read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.resourceId_ = input.readInt64();
                    this.bitField0_ |= 2;
                }
            } else {
                this.userId_ = input.readInt64();
                this.bitField0_ |= 1;
            }
        }
    }
}
