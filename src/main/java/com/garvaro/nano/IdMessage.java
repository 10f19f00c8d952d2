/*
 * Holds one optional 64-bit id as a protobuf nano message (field 1) and tracks whether it is
 * present with bit 1 of bitField0_, not by comparing the id with zero. setId and mergeFrom set
 * that bit, and clear and clearId drop it. computeSerializedSize and writeTo emit field 1 only
 * while the bit is set, so an id explicitly set to 0 still goes on the wire.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class IdMessage extends MessageNano {
    /**
     * The field is volatile so that a thread which sees it non-null in emptyArray also sees the
     * finished array. The second check, made under the shared InternalNano.LAZY_INIT_LOCK, keeps
     * racing callers from each creating their own array.
     */
    private static volatile IdMessage[] _emptyArray;
    private int bitField0_;
    private long id_;

    public IdMessage() {
        clear();
    }

    public static IdMessage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IdMessage[0];
                }
            }
        }
        return _emptyArray;
    }

    public static IdMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IdMessage(), data);
    }

    public IdMessage clear() {
        this.bitField0_ = 0;
        this.id_ = 0;
        // A cachedSize of -1 marks the serialized size as not yet computed, so a size cached
        // before the clear is not reused.
        this.cachedSize = -1;
        return this;
    }

    public IdMessage clearId() {
        this.id_ = 0;
        // -2 is ~1, so only the id's presence bit drops and serialization then skips field 1.
        this.bitField0_ &= -2;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Field 1 adds a one-byte tag plus the varint of id_. For example, an id of 300 costs 1 +
        // 2 = 3 bytes, and any negative id costs 1 + 10 = 11.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(1, this.id_) : computeSerializedSize;
    }

    public long getId() {
        return this.id_;
    }

    public boolean hasId() {
        return (this.bitField0_ & 1) != 0;
    }

    public IdMessage setId(long id) {
        this.id_ = id;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt64(1, this.id_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static IdMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new IdMessage().mergeFrom(input);
    }

    @Override
    public IdMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 0 is never a valid tag and ends parsing. 8 is field 1 (1 << 3) with varint wire
            // type, and a repeated id replaces the earlier one. Other tags go to WireFormatNano.parseUnknownField,
            // and a false result returns early.
            if (tag != 0) {
                if (tag != 8) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.id_ = input.readInt64();
                    this.bitField0_ |= 1;
                }
            } else {
                return this;
            }
        }
    }
}
