/*
 * Carries a batch id string, a school year and two 64-bit ids as a protobuf nano message and
 * converts it to and from wire bytes. Presence is tracked in bitField0_, whose bits do not follow
 * the field numbers: 1 is batchId_ (field 2), 2 is schoolYear_ (field 4), 4 is schoolId_ (field 5)
 * and 8 is paperId_ (field 6). Setters and mergeFrom turn bits on and the clear methods turn them
 * off. computeSerializedSize and writeTo test the same bits, so the size they report matches the
 * bytes that are written.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PaperBatch extends MessageNano{
    private static volatile PaperBatch[] _emptyArray = null;
    private String batchId_;
    private int bitField0_;
    private long paperId_;
    private long schoolId_;
    private int schoolYear_;

    /**
     * Returns one shared empty array, created under the library's lazy-init lock on the first
     * call. The second null check inside the lock stops a thread that lost the race from replacing
     * the array.
     */
    public static PaperBatch[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PaperBatch[0];
                }
            }
        }
        return _emptyArray;
    }

    public PaperBatch() {
        this.clear();
    }

    /**
     * Resets every value to its default and every presence bit to zero; the constructor relies on
     * this, so a new message starts empty. A cachedSize of -1 forces a fresh size computation.
     */
    public PaperBatch clear() {
        this.bitField0_ = 0;
        this.batchId_ = "";
        this.schoolYear_ = 0;
        this.schoolId_ = 0L;
        this.paperId_ = 0L;
        this.cachedSize = -1;
        return this;
    }

    public PaperBatch clearBatchId() {
        this.batchId_ = "";
        // -2 clears bit 1. The sibling methods use -9, -5 and -3 to clear bits 8, 4 and 2.
        this.bitField0_ &= -2;
        return this;
    }

    public PaperBatch clearPaperId() {
        this.paperId_ = 0L;
        this.bitField0_ &= -9;
        return this;
    }

    public PaperBatch clearSchoolId() {
        this.schoolId_ = 0L;
        this.bitField0_ &= -5;
        return this;
    }

    public PaperBatch clearSchoolYear() {
        this.schoolYear_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int nSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            nSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.batchId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // Int32 values are written as sign-extended varints, so a negative school year costs
            // 10 value bytes plus a tag byte, while 300 takes 2 value bytes.
            nSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, this.schoolYear_);
        }
        if ((this.bitField0_ & 4) != 0) {
            // Example: a schoolId_ of 5 costs 1 tag byte and 1 value byte, while any negative long
            // costs 10 value bytes.
            nSerializedSize += CodedOutputByteBufferNano.computeInt64Size(5, this.schoolId_);
        }
        return (this.bitField0_ & 8) != 0 ? nSerializedSize + CodedOutputByteBufferNano.computeInt64Size(6, this.paperId_) : nSerializedSize;
    }

    public String getBatchId() {
        return this.batchId_;
    }

    public long getPaperId() {
        return this.paperId_;
    }

    public long getSchoolId() {
        return this.schoolId_;
    }

    public int getSchoolYear() {
        return this.schoolYear_;
    }

    public boolean hasBatchId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasPaperId() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasSchoolId() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasSchoolYear() {
        return (this.bitField0_ & 2) != 0;
    }

    public PaperBatch setBatchId(String strValue) {
        if (strValue != null) {
            this.batchId_ = strValue;
            this.bitField0_ |= 1;
            return this;
        }
        // throw null raises a NullPointerException before the bit is set, so a null keeps the
        // previous batch id in place.
        throw null;
    }

    /**
     * No range check is made, and setting 0 still marks the field present, so it gets written.
     */
    public PaperBatch setPaperId(long jValue) {
        this.paperId_ = jValue;
        this.bitField0_ |= 8;
        return this;
    }

    public PaperBatch setSchoolId(long jValue) {
        this.schoolId_ = jValue;
        this.bitField0_ |= 4;
        return this;
    }

    public PaperBatch setSchoolYear(int iValue) {
        this.schoolYear_ = iValue;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields go out in ascending field number, the same order computeSerializedSize counts
        // them. Whatever the base class writes comes after them.
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(2, this.batchId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeInt32(4, this.schoolYear_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeInt64(5, this.schoolId_);
        }
        if ((this.bitField0_ & 8) != 0) {
            output.writeInt64(6, this.paperId_);
        }
        super.writeTo(output);
    }

    public static PaperBatch parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads until tag 0 or a false result from unknown-field handling. Fields absent from the
        // input keep the new instance's defaults and clear bits.
        return new PaperBatch().mergeFrom(input);
    }

    public static PaperBatch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // MessageNano.mergeFrom reads from the byte array and reports malformed input as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new PaperBatch(), data);
    }

    @Override
    public PaperBatch mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 18 is field 2 length-delimited (2 << 3 | 2). 32, 40 and 48 are fields 4, 5 and 6 as
            // varints. Tags for fields 1 and 3 go to WireFormatNano.parseUnknownField like any other unmatched
            // tag.
            if (tag != 18) {
                if (tag != 32) {
                    if (tag != 40) {
                        if (tag != 48) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            this.paperId_ = input.readInt64();
                            this.bitField0_ |= 8;
                        }
                    } else {
                        this.schoolId_ = input.readInt64();
                        this.bitField0_ |= 4;
                    }
                } else {
                    this.schoolYear_ = input.readInt32();
                    this.bitField0_ |= 2;
                }
            } else {
                this.batchId_ = input.readString();
                this.bitField0_ |= 1;
            }
        }
    }
}
