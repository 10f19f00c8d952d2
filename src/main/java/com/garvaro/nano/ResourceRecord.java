/*
 * Carries one resource record as a protobuf nano message with nine optional scalar fields: three
 * longs, three small ints range-checked as enum values, and three strings. Each field has its own
 * presence bit in bitField0_. The bit is set by the field's setter or by mergeFrom and cleared by
 * its clear method. computeSerializedSize and writeTo both walk the fields in field-number order
 * and emit only those whose bit is set, so the two must stay in step about which fields they
 * include. mergeFrom drops out-of-range values of the three int fields without setting their bits.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ResourceRecord extends MessageNano {
    private static volatile ResourceRecord[] _emptyArray;
    /**
     * Field n's presence is bit 1 << (n - 1). For example, id (field 1) is bit 1, resourceInfo
     * (field 4) is 8, schoolId (field 8) is 128 and resourceSubmitterType (field 9) is 256.
     */
    private int bitField0_;
    private long id_;
    private int resourceContentType_;
    private String resourceInfoUpdate_;
    private String resourceInfo_;
    private int resourceMarkingType_;
    private int resourceSubmitterType_;
    private long schoolId_;
    private long submitterId_;
    private String submitterName_;

    public ResourceRecord() {
        clear();
    }

    public static ResourceRecord[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ResourceRecord[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ResourceRecord parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ResourceRecord(), data);
    }

    public ResourceRecord clear() {
        this.bitField0_ = 0;
        this.id_ = 0;
        this.resourceContentType_ = 0;
        this.resourceMarkingType_ = 0;
        // Strings reset to "" rather than null, so their getters return a non-null value after
        // clear.
        this.resourceInfo_ = "";
        this.resourceInfoUpdate_ = "";
        this.submitterId_ = 0;
        this.submitterName_ = "";
        this.schoolId_ = 0;
        this.resourceSubmitterType_ = 0;
        // A cachedSize of -1 marks the serialized size as not yet computed, so a size cached
        // before the clear is not reused.
        this.cachedSize = -1;
        return this;
    }

    public ResourceRecord clearId() {
        this.id_ = 0;
        // Each clear method resets its value and ANDs with the complement of its bit. For example,
        // -2 is ~1 and clears only the id bit.
        this.bitField0_ &= -2;
        return this;
    }

    public ResourceRecord clearResourceContentType() {
        this.resourceContentType_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public ResourceRecord clearResourceInfo() {
        this.resourceInfo_ = "";
        this.bitField0_ &= -9;
        return this;
    }

    public ResourceRecord clearResourceInfoUpdate() {
        this.resourceInfoUpdate_ = "";
        this.bitField0_ &= -17;
        return this;
    }

    public ResourceRecord clearResourceMarkingType() {
        this.resourceMarkingType_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public ResourceRecord clearResourceSubmitterType() {
        this.resourceSubmitterType_ = 0;
        // -257 is ~256, the bit for field 9.
        this.bitField0_ &= -257;
        return this;
    }

    public ResourceRecord clearSchoolId() {
        this.schoolId_ = 0;
        this.bitField0_ &= -129;
        return this;
    }

    public ResourceRecord clearSubmitterId() {
        this.submitterId_ = 0;
        this.bitField0_ &= -33;
        return this;
    }

    public ResourceRecord clearSubmitterName() {
        this.submitterName_ = "";
        this.bitField0_ &= -65;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Each present field adds a tag byte (every tag from 8 to 72 fits in one byte) plus
            // its value. An id of 300 costs 1 + 2 = 3 bytes.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.id_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // Non-negative int32 values below 128 take one varint byte, so an enum value of 0 to 3
            // costs 2 bytes with its tag. A negative int32 is sign-extended and costs 1 + 10.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.resourceContentType_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, this.resourceMarkingType_);
        }
        if ((this.bitField0_ & 8) != 0) {
            // A string costs its tag, a varint of its UTF-8 byte length, and the bytes themselves.
            // For example, "abc" costs 1 + 1 + 3 = 5.
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.resourceInfo_);
        }
        if ((this.bitField0_ & 16) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.resourceInfoUpdate_);
        }
        if ((this.bitField0_ & 32) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(6, this.submitterId_);
        }
        if ((this.bitField0_ & 64) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.submitterName_);
        }
        if ((this.bitField0_ & 128) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(8, this.schoolId_);
        }
        return (this.bitField0_ & 256) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(9, this.resourceSubmitterType_) : computeSerializedSize;
    }

    public long getId() {
        return this.id_;
    }

    public int getResourceContentType() {
        return this.resourceContentType_;
    }

    public String getResourceInfo() {
        return this.resourceInfo_;
    }

    public String getResourceInfoUpdate() {
        return this.resourceInfoUpdate_;
    }

    public int getResourceMarkingType() {
        return this.resourceMarkingType_;
    }

    public int getResourceSubmitterType() {
        return this.resourceSubmitterType_;
    }

    public long getSchoolId() {
        return this.schoolId_;
    }

    public long getSubmitterId() {
        return this.submitterId_;
    }

    public String getSubmitterName() {
        return this.submitterName_;
    }

    public boolean hasId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasResourceContentType() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasResourceInfo() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasResourceInfoUpdate() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasResourceMarkingType() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasResourceSubmitterType() {
        return (this.bitField0_ & 256) != 0;
    }

    public boolean hasSchoolId() {
        return (this.bitField0_ & 128) != 0;
    }

    public boolean hasSubmitterId() {
        return (this.bitField0_ & 32) != 0;
    }

    public boolean hasSubmitterName() {
        return (this.bitField0_ & 64) != 0;
    }

    public ResourceRecord setId(long id) {
        this.id_ = id;
        this.bitField0_ |= 1;
        return this;
    }

    public ResourceRecord setResourceContentType(int resourceContentType) {
        this.resourceContentType_ = resourceContentType;
        this.bitField0_ |= 2;
        return this;
    }

    public ResourceRecord setResourceInfo(String resourceInfo) {
        if (resourceInfo != null) {
            this.resourceInfo_ = resourceInfo;
            this.bitField0_ |= 8;
            return this;
        }
        // throw null raises a NullPointerException, leaving the stored value and its presence bit
        // unchanged. The other two string setters behave the same way.
        throw null;
    }

    public ResourceRecord setResourceInfoUpdate(String resourceInfoUpdate) {
        if (resourceInfoUpdate != null) {
            this.resourceInfoUpdate_ = resourceInfoUpdate;
            this.bitField0_ |= 16;
            return this;
        }
        throw null;
    }

    public ResourceRecord setResourceMarkingType(int resourceMarkingType) {
        this.resourceMarkingType_ = resourceMarkingType;
        this.bitField0_ |= 4;
        return this;
    }

    public ResourceRecord setResourceSubmitterType(int resourceSubmitterType) {
        this.resourceSubmitterType_ = resourceSubmitterType;
        this.bitField0_ |= 256;
        return this;
    }

    public ResourceRecord setSchoolId(long schoolId) {
        this.schoolId_ = schoolId;
        this.bitField0_ |= 128;
        return this;
    }

    public ResourceRecord setSubmitterId(long submitterId) {
        this.submitterId_ = submitterId;
        this.bitField0_ |= 32;
        return this;
    }

    public ResourceRecord setSubmitterName(String submitterName) {
        if (submitterName != null) {
            this.submitterName_ = submitterName;
            this.bitField0_ |= 64;
            return this;
        }
        throw null;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // The fields are written in the same order and under the same bit tests as
        // computeSerializedSize, so the byte count it reports matches what is written here.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt64(1, this.id_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeInt32(2, this.resourceContentType_);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeInt32(3, this.resourceMarkingType_);
        }
        if ((this.bitField0_ & 8) != 0) {
            codedOutputByteBufferNano.writeString(4, this.resourceInfo_);
        }
        if ((this.bitField0_ & 16) != 0) {
            codedOutputByteBufferNano.writeString(5, this.resourceInfoUpdate_);
        }
        if ((this.bitField0_ & 32) != 0) {
            codedOutputByteBufferNano.writeInt64(6, this.submitterId_);
        }
        if ((this.bitField0_ & 64) != 0) {
            codedOutputByteBufferNano.writeString(7, this.submitterName_);
        }
        if ((this.bitField0_ & 128) != 0) {
            codedOutputByteBufferNano.writeInt64(8, this.schoolId_);
        }
        if ((this.bitField0_ & 256) != 0) {
            codedOutputByteBufferNano.writeInt32(9, this.resourceSubmitterType_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static ResourceRecord parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ResourceRecord().mergeFrom(input);
    }

    @Override
    public ResourceRecord mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.id_ = input.readInt64();
                this.bitField0_ |= 1;
            } else if (tag != 16) {
                if (tag != 24) {
                    if (tag != 34) {
                        if (tag != 42) {
                            if (tag != 48) {
                                if (tag != 58) {
                                    if (tag != 64) {
                                        if (tag != 72) {
                                            // Any other tag goes to WireFormatNano.parseUnknownField, and a false
                                            // result returns with the fields read so far.
                                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                                return this;
                                            }
                                        } else {
                                            // unknown enum values are dropped
                                            int value = input.readInt32();
                                            // Field 9 accepts only 0 to 2. A value such as 5 is
                                            // read and discarded, and any earlier value and its
                                            // bit stay as they were.
                                            if (value == 0 || value == 1 || value == 2) {
                                                this.resourceSubmitterType_ = value;
                                                this.bitField0_ |= 256;
                                            }
                                        }
                                    } else {
                                        this.schoolId_ = input.readInt64();
                                        this.bitField0_ |= 128;
                                    }
                                } else {
                                    // Tag 58 is field 7 with wire type 2. readString decodes the
                                    // length-prefixed UTF-8 bytes.
                                    this.submitterName_ = input.readString();
                                    this.bitField0_ |= 64;
                                }
                            } else {
                                this.submitterId_ = input.readInt64();
                                this.bitField0_ |= 32;
                            }
                        } else {
                            this.resourceInfoUpdate_ = input.readString();
                            this.bitField0_ |= 16;
                        }
                    } else {
                        this.resourceInfo_ = input.readString();
                        this.bitField0_ |= 8;
                    }
                } else {
                    // Tag 24 is field 3. Like field 9, it keeps only values 0 to 2 and ignores
                    // others without touching the previous value.
                    int value = input.readInt32();
                    if (value == 0 || value == 1 || value == 2) {
                        this.resourceMarkingType_ = value;
                        this.bitField0_ |= 4;
                    }
                }
            } else {
                // Tag 16 is field 2, whose accepted range is 0 to 3, one wider than the other two
                // enum fields. A value of 4 is dropped, leaving the prior value and bit in place.
                int value = input.readInt32();
                if (value == 0 || value == 1 || value == 2 || value == 3) {
                    this.resourceContentType_ = value;
                    this.bitField0_ |= 2;
                }
            }
        }
    }
}
