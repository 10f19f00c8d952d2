/*
 * Holds a protobuf nano message with four optional scalar fields: a batch id, an exit flag, a
 * school year and a school id. Each field is paired with a bit in bitField0_ that records whether
 * it was set. Setters store a value and raise its bit, and clear methods reset the value and drop
 * the bit. computeSerializedSize and writeTo emit only fields whose bit is raised, while mergeFrom
 * decodes tags back into values and bits.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BatchExitRequest extends MessageNano {
    private static volatile BatchExitRequest[] _emptyArray;
    private String batchId_;
    /**
     * Presence bits: 1 batchId, 2 isExit, 4 schoolYear, 8 schoolId. A field is serialized only
     * when its bit is set, so a value equal to its default, such as setSchoolYear(0), is still
     * written.
     */
    private int bitField0_;
    private boolean isExit_;
    private long schoolId_;
    private int schoolYear_;

    public BatchExitRequest() {
        clear();
    }

    /**
     * Creates the shared zero-length array lazily under the library lock, rechecking null inside
     * so concurrent first callers still get one instance; volatile makes that instance visible
     * across threads.
     */
    public static BatchExitRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchExitRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public static BatchExitRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchExitRequest(), data);
    }

    /**
     * Zeroes every value and presence bit; cachedSize -1 marks the serialized size as not yet
     * computed. The constructor calls this, so a new instance starts empty.
     */
    public BatchExitRequest clear() {
        this.bitField0_ = 0;
        this.batchId_ = "";
        this.isExit_ = false;
        this.schoolYear_ = 0;
        this.schoolId_ = 0;
        this.cachedSize = -1;
        return this;
    }

    public BatchExitRequest clearBatchId() {
        this.batchId_ = "";
        // -2 is ~1, so only the batchId bit drops; -3, -9 and -5 below clear bits 2, 8 and 4 the
        // same way.
        this.bitField0_ &= -2;
        return this;
    }

    public BatchExitRequest clearIsExit() {
        this.isExit_ = false;
        this.bitField0_ &= -3;
        return this;
    }

    public BatchExitRequest clearSchoolId() {
        this.schoolId_ = 0;
        this.bitField0_ &= -9;
        return this;
    }

    public BatchExitRequest clearSchoolYear() {
        this.schoolYear_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Adds each present field's encoded size, tag included, to the base size; the conditions
        // must match writeTo or the reserved size would disagree with the bytes written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.batchId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(3, this.isExit_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, this.schoolYear_);
        }
        return (this.bitField0_ & 8) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(5, this.schoolId_) : computeSerializedSize;
    }

    public String getBatchId() {
        return this.batchId_;
    }

    public boolean getIsExit() {
        return this.isExit_;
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

    public boolean hasIsExit() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasSchoolId() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasSchoolYear() {
        return (this.bitField0_ & 4) != 0;
    }

    public BatchExitRequest setBatchId(String str) {
        if (str != null) {
            this.batchId_ = str;
            this.bitField0_ |= 1;
            return this;
        }
        // A null argument throws NullPointerException, leaving the field and its bit unchanged.
        throw null;
    }

    public BatchExitRequest setIsExit(boolean isExit) {
        this.isExit_ = isExit;
        this.bitField0_ |= 2;
        return this;
    }

    public BatchExitRequest setSchoolId(long schoolId) {
        this.schoolId_ = schoolId;
        this.bitField0_ |= 8;
        return this;
    }

    public BatchExitRequest setSchoolYear(int schoolYear) {
        this.schoolYear_ = schoolYear;
        this.bitField0_ |= 4;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(2, this.batchId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeBool(3, this.isExit_);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeInt32(4, this.schoolYear_);
        }
        if ((this.bitField0_ & 8) != 0) {
            codedOutputByteBufferNano.writeInt64(5, this.schoolId_);
        }
        // Fields go out in field-number order 2 to 5, then the base class writes its own data.
        super.writeTo(codedOutputByteBufferNano);
    }

    public static BatchExitRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BatchExitRequest().mergeFrom(input);
    }

    @Override
    public BatchExitRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads until readTag returns 0 at end of input. A tag is field << 3 | wire type, so 18 is
        // field 2 length-delimited and 24, 32 and 40 are fields 3, 4 and 5 as varints. A repeated
        // field overwrites, so the last occurrence wins; fields absent from the input keep their
        // current values.
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag != 18) {
                    if (tag != 24) {
                        if (tag != 32) {
                            if (tag != 40) {
                                // Other tags are skipped; a false result marks an end-group tag
                                // and ends this message.
                                if (!WireFormatNano.parseUnknownField(input, tag)) {
                                    return this;
                                }
                            } else {
                                this.schoolId_ = input.readInt64();
                                this.bitField0_ |= 8;
                            }
                        } else {
                            this.schoolYear_ = input.readInt32();
                            this.bitField0_ |= 4;
                        }
                    } else {
                        this.isExit_ = input.readBool();
                        this.bitField0_ |= 2;
                    }
                } else {
                    this.batchId_ = input.readString();
                    this.bitField0_ |= 1;
                }
            } else {
                return this;
            }
        }
    }
}
