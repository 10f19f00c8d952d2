/*
 * Carries the filter and paging criteria of a resource search as a protobuf nano message with
 * fifteen optional fields: seven 64-bit values, four 32-bit values and four strings. Each field
 * owns one bit of bitField0_, from 1 for id up to 16384 for pageSize, and that bit alone decides
 * whether the field is reported by its has method, counted by computeSerializedSize and emitted by
 * writeTo. mergeFrom reads the same field numbers back and keeps only listed status and
 * content-type values. The size and write methods test the same bits in the same order and must
 * stay in step.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ResourceQuery extends MessageNano {
    private static volatile ResourceQuery[] _emptyArray;
    /**
     * Presence flags where bit n-1 belongs to field number n, for example 4 (bit 2) to startTime
     * as field 3 and 4096 (bit 12) to isbn as field 13.
     */
    private int bitField0_;
    private long endTime_;
    private long id_;
    private String isbn_;
    private String orderNo_;
    private int pageNo_;
    private int pageSize_;
    private long producerId_;
    private String producerName_;
    private long producerType_;
    private int resourceContentType_;
    private int resourceProcessStatus_;
    private long startTime_;
    private long submitterId_;
    private String submitterName_;
    private long submitterType_;

    /**
     * Delegates to clear so a new query starts with every field absent and every string empty.
     */
    public ResourceQuery() {
        clear();
    }

    /**
     * Double-checked lazy creation of one shared zero-length array; the volatile field lets the
     * unlocked first check see the array only once it is fully assigned.
     */
    public static ResourceQuery[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ResourceQuery[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Builds a fresh query and fills it from the whole byte array; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static ResourceQuery parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ResourceQuery(), data);
    }

    public ResourceQuery clear() {
        // Zeroing the flag word first makes every field absent, so the defaults assigned below are
        // not serialized until a setter or mergeFrom marks them again.
        this.bitField0_ = 0;
        this.id_ = 0;
        this.resourceProcessStatus_ = 0;
        this.startTime_ = 0;
        this.endTime_ = 0;
        this.resourceContentType_ = 0;
        this.submitterId_ = 0;
        // String fields reset to the empty string rather than null, so their getters return a
        // non-null value after clear.
        this.submitterName_ = "";
        this.submitterType_ = 0;
        this.producerId_ = 0;
        this.producerName_ = "";
        this.producerType_ = 0;
        this.orderNo_ = "";
        this.isbn_ = "";
        this.pageNo_ = 0;
        this.pageSize_ = 0;
        // A cachedSize of -1 marks the serialized size as unknown, so the next size query
        // recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public ResourceQuery clearEndTime() {
        this.endTime_ = 0;
        // -9 is the complement of 8, so only the endTime bit is cleared; each clear method pairs
        // its field's default value with the complement of that field's mask in the same way.
        this.bitField0_ &= -9;
        return this;
    }

    public ResourceQuery clearId() {
        this.id_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public ResourceQuery clearIsbn() {
        this.isbn_ = "";
        // -4097 is ~4096; for a flag word of 4097 (id and isbn set) the result is 1, so id stays
        // present.
        this.bitField0_ &= -4097;
        return this;
    }

    public ResourceQuery clearOrderNo() {
        this.orderNo_ = "";
        this.bitField0_ &= -2049;
        return this;
    }

    public ResourceQuery clearPageNo() {
        this.pageNo_ = 0;
        this.bitField0_ &= -8193;
        return this;
    }

    public ResourceQuery clearPageSize() {
        this.pageSize_ = 0;
        this.bitField0_ &= -16385;
        return this;
    }

    public ResourceQuery clearProducerId() {
        this.producerId_ = 0;
        this.bitField0_ &= -257;
        return this;
    }

    public ResourceQuery clearProducerName() {
        this.producerName_ = "";
        this.bitField0_ &= -513;
        return this;
    }

    public ResourceQuery clearProducerType() {
        this.producerType_ = 0;
        this.bitField0_ &= -1025;
        return this;
    }

    public ResourceQuery clearResourceContentType() {
        this.resourceContentType_ = 0;
        this.bitField0_ &= -17;
        return this;
    }

    public ResourceQuery clearResourceProcessStatus() {
        this.resourceProcessStatus_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public ResourceQuery clearStartTime() {
        this.startTime_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public ResourceQuery clearSubmitterId() {
        this.submitterId_ = 0;
        this.bitField0_ &= -33;
        return this;
    }

    public ResourceQuery clearSubmitterName() {
        this.submitterName_ = "";
        this.bitField0_ &= -65;
        return this;
    }

    public ResourceQuery clearSubmitterType() {
        this.submitterType_ = 0;
        this.bitField0_ &= -129;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base size and adds tag plus encoded value for each present field; a
        // string's size also includes its length prefix.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.id_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // computeInt32Size sign-extends negatives, so a negative status costs ten payload
            // bytes, the same as a negative int64.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.resourceProcessStatus_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(3, this.startTime_);
        }
        if ((this.bitField0_ & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(4, this.endTime_);
        }
        if ((this.bitField0_ & 16) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(5, this.resourceContentType_);
        }
        if ((this.bitField0_ & 32) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(6, this.submitterId_);
        }
        if ((this.bitField0_ & 64) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.submitterName_);
        }
        if ((this.bitField0_ & 128) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(8, this.submitterType_);
        }
        if ((this.bitField0_ & 256) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(9, this.producerId_);
        }
        if ((this.bitField0_ & 512) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(10, this.producerName_);
        }
        if ((this.bitField0_ & 1024) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(11, this.producerType_);
        }
        if ((this.bitField0_ & 2048) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(12, this.orderNo_);
        }
        if ((this.bitField0_ & 4096) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(13, this.isbn_);
        }
        if ((this.bitField0_ & 8192) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(14, this.pageNo_);
        }
        // The last field is folded into the return: pageSize adds its bytes only when bit 16384 is
        // set.
        return (this.bitField0_ & 16384) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(15, this.pageSize_) : computeSerializedSize;
    }

    public long getEndTime() {
        return this.endTime_;
    }

    public long getId() {
        return this.id_;
    }

    public String getIsbn() {
        return this.isbn_;
    }

    public String getOrderNo() {
        return this.orderNo_;
    }

    public int getPageNo() {
        return this.pageNo_;
    }

    public int getPageSize() {
        return this.pageSize_;
    }

    public long getProducerId() {
        return this.producerId_;
    }

    public String getProducerName() {
        return this.producerName_;
    }

    public long getProducerType() {
        return this.producerType_;
    }

    public int getResourceContentType() {
        return this.resourceContentType_;
    }

    public int getResourceProcessStatus() {
        return this.resourceProcessStatus_;
    }

    public long getStartTime() {
        return this.startTime_;
    }

    public long getSubmitterId() {
        return this.submitterId_;
    }

    public String getSubmitterName() {
        return this.submitterName_;
    }

    public long getSubmitterType() {
        return this.submitterType_;
    }

    /**
     * Presence comes from the flag bit, not the value, so hasEndTime stays true after
     * setEndTime(0) and turns false only after clearEndTime or clear.
     */
    public boolean hasEndTime() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasIsbn() {
        return (this.bitField0_ & 4096) != 0;
    }

    public boolean hasOrderNo() {
        return (this.bitField0_ & 2048) != 0;
    }

    public boolean hasPageNo() {
        return (this.bitField0_ & 8192) != 0;
    }

    public boolean hasPageSize() {
        return (this.bitField0_ & 16384) != 0;
    }

    public boolean hasProducerId() {
        return (this.bitField0_ & 256) != 0;
    }

    public boolean hasProducerName() {
        return (this.bitField0_ & 512) != 0;
    }

    public boolean hasProducerType() {
        return (this.bitField0_ & 1024) != 0;
    }

    public boolean hasResourceContentType() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasResourceProcessStatus() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasStartTime() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasSubmitterId() {
        return (this.bitField0_ & 32) != 0;
    }

    public boolean hasSubmitterName() {
        return (this.bitField0_ & 64) != 0;
    }

    public boolean hasSubmitterType() {
        return (this.bitField0_ & 128) != 0;
    }

    /**
     * Each setter stores the value, raises the field's bit and returns this so calls can be
     * chained.
     */
    public ResourceQuery setEndTime(long value) {
        this.endTime_ = value;
        this.bitField0_ |= 8;
        return this;
    }

    public ResourceQuery setId(long value) {
        this.id_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public ResourceQuery setIsbn(String value) {
        if (value != null) {
            this.isbn_ = value;
            this.bitField0_ |= 4096;
            return this;
        }
        // throw null raises a NullPointerException, so a null argument leaves both isbn_ and its
        // presence bit unchanged; the other string setters behave the same.
        throw null;
    }

    public ResourceQuery setOrderNo(String value) {
        if (value != null) {
            this.orderNo_ = value;
            this.bitField0_ |= 2048;
            return this;
        }
        throw null;
    }

    public ResourceQuery setPageNo(int value) {
        this.pageNo_ = value;
        this.bitField0_ |= 8192;
        return this;
    }

    public ResourceQuery setPageSize(int value) {
        this.pageSize_ = value;
        this.bitField0_ |= 16384;
        return this;
    }

    public ResourceQuery setProducerId(long value) {
        this.producerId_ = value;
        this.bitField0_ |= 256;
        return this;
    }

    public ResourceQuery setProducerName(String value) {
        if (value != null) {
            this.producerName_ = value;
            this.bitField0_ |= 512;
            return this;
        }
        throw null;
    }

    public ResourceQuery setProducerType(long value) {
        this.producerType_ = value;
        this.bitField0_ |= 1024;
        return this;
    }

    public ResourceQuery setResourceContentType(int value) {
        this.resourceContentType_ = value;
        this.bitField0_ |= 16;
        return this;
    }

    public ResourceQuery setResourceProcessStatus(int value) {
        this.resourceProcessStatus_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public ResourceQuery setStartTime(long value) {
        this.startTime_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public ResourceQuery setSubmitterId(long value) {
        this.submitterId_ = value;
        this.bitField0_ |= 32;
        return this;
    }

    public ResourceQuery setSubmitterName(String value) {
        if (value != null) {
            this.submitterName_ = value;
            this.bitField0_ |= 64;
            return this;
        }
        throw null;
    }

    public ResourceQuery setSubmitterType(long value) {
        this.submitterType_ = value;
        this.bitField0_ |= 128;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Fields are emitted in ascending field-number order, each only when its bit is set; these
        // checks must match computeSerializedSize so the computed size equals the bytes written
        // here.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt64(1, this.id_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeInt32(2, this.resourceProcessStatus_);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeInt64(3, this.startTime_);
        }
        if ((this.bitField0_ & 8) != 0) {
            codedOutputByteBufferNano.writeInt64(4, this.endTime_);
        }
        if ((this.bitField0_ & 16) != 0) {
            codedOutputByteBufferNano.writeInt32(5, this.resourceContentType_);
        }
        if ((this.bitField0_ & 32) != 0) {
            codedOutputByteBufferNano.writeInt64(6, this.submitterId_);
        }
        if ((this.bitField0_ & 64) != 0) {
            codedOutputByteBufferNano.writeString(7, this.submitterName_);
        }
        if ((this.bitField0_ & 128) != 0) {
            codedOutputByteBufferNano.writeInt64(8, this.submitterType_);
        }
        if ((this.bitField0_ & 256) != 0) {
            codedOutputByteBufferNano.writeInt64(9, this.producerId_);
        }
        if ((this.bitField0_ & 512) != 0) {
            codedOutputByteBufferNano.writeString(10, this.producerName_);
        }
        if ((this.bitField0_ & 1024) != 0) {
            codedOutputByteBufferNano.writeInt64(11, this.producerType_);
        }
        if ((this.bitField0_ & 2048) != 0) {
            codedOutputByteBufferNano.writeString(12, this.orderNo_);
        }
        if ((this.bitField0_ & 4096) != 0) {
            codedOutputByteBufferNano.writeString(13, this.isbn_);
        }
        if ((this.bitField0_ & 8192) != 0) {
            codedOutputByteBufferNano.writeInt32(14, this.pageNo_);
        }
        if ((this.bitField0_ & 16384) != 0) {
            codedOutputByteBufferNano.writeInt32(15, this.pageSize_);
        }
        // The base writeTo runs after all of this message's own fields.
        super.writeTo(codedOutputByteBufferNano);
    }

    /**
     * Parses into a fresh query, so no earlier values can survive as they can when mergeFrom is
     * called on an existing instance.
     */
    public static ResourceQuery parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ResourceQuery().mergeFrom(input);
    }

    @Override
    public ResourceQuery mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Nothing is cleared before reading, so fields already set and absent from the input keep
        // their values, and a repeated field number overwrites the earlier value.
        while (true) {
            int tag = input.readTag();
            // Each tag is the field number shifted left by three plus the wire type: case 8 is
            // field 1 as a varint and case 58 is field 7 (7 << 3 | 2) as a length-delimited
            // string.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.id_ = input.readInt64();
                    this.bitField0_ |= 1;
                    break;
                case 16:
                    // Enum values outside the known range are skipped.
                    int status = input.readInt32();
                    // For example a status of 9 matches no case here, so resourceProcessStatus_
                    // and bit 2 keep their earlier state, while 0 through 8 are stored.
                    switch (status) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            this.resourceProcessStatus_ = status;
                            this.bitField0_ |= 2;
                            break;
                    }
                    break;
                case 24:
                    this.startTime_ = input.readInt64();
                    this.bitField0_ |= 4;
                    break;
                case 32:
                    this.endTime_ = input.readInt64();
                    this.bitField0_ |= 8;
                    break;
                case 40:
                    int contentType = input.readInt32();
                    // Content type accepts only 0 to 3; a value such as 5 is read and dropped,
                    // leaving any earlier value and bit 16 as they were.
                    if (contentType == 0 || contentType == 1 || contentType == 2 || contentType == 3) {
                        this.resourceContentType_ = contentType;
                        this.bitField0_ |= 16;
                    }
                    break;
                case 48:
                    this.submitterId_ = input.readInt64();
                    this.bitField0_ |= 32;
                    break;
                case 58:
                    // readString decodes the length-prefixed bytes as UTF-8; a later occurrence of
                    // field 7 replaces the earlier string.
                    this.submitterName_ = input.readString();
                    this.bitField0_ |= 64;
                    break;
                case 64:
                    this.submitterType_ = input.readInt64();
                    this.bitField0_ |= 128;
                    break;
                case 72:
                    this.producerId_ = input.readInt64();
                    this.bitField0_ |= 256;
                    break;
                case 82:
                    this.producerName_ = input.readString();
                    this.bitField0_ |= 512;
                    break;
                case 88:
                    this.producerType_ = input.readInt64();
                    this.bitField0_ |= 1024;
                    break;
                case 98:
                    this.orderNo_ = input.readString();
                    this.bitField0_ |= 2048;
                    break;
                case 106:
                    this.isbn_ = input.readString();
                    this.bitField0_ |= 4096;
                    break;
                case 112:
                    // pageNo and pageSize are stored with no range check, so zero or negative
                    // values are kept as read.
                    this.pageNo_ = input.readInt32();
                    this.bitField0_ |= 8192;
                    break;
                case 120:
                    this.pageSize_ = input.readInt32();
                    this.bitField0_ |= 16384;
                    break;
                default:
                    // Unknown tags are skipped and their data discarded; a false result, as for an
                    // end-group tag, ends the merge and returns what was read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
