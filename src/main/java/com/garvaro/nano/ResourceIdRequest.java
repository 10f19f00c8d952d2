/*
 * Holds one optional 64-bit resource id as a protobuf nano message and converts it to and from the
 * wire format under field number 1. A presence bit in bitField0_ records whether the id was set,
 * so an id explicitly set to 0 is still written and reported by hasResourceId, while a cleared one
 * is omitted. Setters raise the bit, clear methods drop it, and computeSerializedSize, writeTo and
 * mergeFrom all decide through that same bit.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ResourceIdRequest extends MessageNano {
    private static volatile ResourceIdRequest[] _emptyArray;
    private int bitField0_;
    private long resourceId_;

    public ResourceIdRequest() {
        clear();
    }

    /**
     * Double-checked lazy creation of one shared zero-length array; the volatile field lets the
     * unlocked first check see the array only once it is fully assigned.
     */
    public static ResourceIdRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ResourceIdRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ResourceIdRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ResourceIdRequest(), data);
    }

    public ResourceIdRequest clear() {
        this.bitField0_ = 0;
        this.resourceId_ = 0;
        // A cachedSize of -1 marks the serialized size as unknown, so the next size query
        // recomputes it after the reset.
        this.cachedSize = -1;
        return this;
    }

    public ResourceIdRequest clearResourceId() {
        this.resourceId_ = 0;
        // -2 is every bit but the lowest, so only the id's presence bit is dropped.
        this.bitField0_ &= -2;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(1, this.resourceId_) : computeSerializedSize;
    }

    public long getResourceId() {
        return this.resourceId_;
    }

    public boolean hasResourceId() {
        return (this.bitField0_ & 1) != 0;
    }

    public ResourceIdRequest setResourceId(long value) {
        this.resourceId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt64(1, this.resourceId_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static ResourceIdRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ResourceIdRequest().mergeFrom(input);
    }

    @Override
    public ResourceIdRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // readTag yields 0 at the end of the input, which ends the merge with what has been
            // read.
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 with varint wire type (1 << 3 | 0); other tags are skipped, and a
            // false result from parseUnknownField stops the merge.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.resourceId_ = input.readInt64();
                this.bitField0_ |= 1;
            }
        }
    }
}
