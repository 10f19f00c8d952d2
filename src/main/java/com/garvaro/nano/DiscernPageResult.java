/*
 * DiscernPageResult is a nano-protobuf message with three optional strings and a repeated list of
 * AnswerDiscern messages in field 5. Setters, clear methods and mergeFrom keep bitField0_ in step
 * with the strings, and computeSerializedSize and writeTo include a string only when its bit is
 * set. Each AnswerDiscern element is sized and written as a nested length-delimited message
 * through its own computeSerializedSize and writeTo. mergeFrom parses elements into new
 * AnswerDiscern instances and appends them to the existing array.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Objects;

/**
 * Field numbers are 1, 3, 4 and 5. Field 2 has no case, so its tag 18 goes to WireFormatNano.parseUnknownField.
 * Presence bits do not follow field numbers: bit 1 is pageId (field 1), bit 2 is studentNo (field
 * 3) and bit 4 is bookId (field 4).
 */
public final class DiscernPageResult extends MessageNano {
    /**
     * Shared zero-length array, lazily created under InternalNano.LAZY_INIT_LOCK; volatile for the
     * unlocked first check in emptyArray.
     */
    private static volatile DiscernPageResult[] _emptyArray;
    private int bitField0_;
    private String bookId_;
    /**
     * Public repeated field; a null array counts as empty, and null elements are skipped when
     * sizing and writing.
     */
    public AnswerDiscern[] discernResult;
    private String pageId_;
    private String studentNo_;

    public DiscernPageResult() {
        clear();
    }

    public static DiscernPageResult[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DiscernPageResult[0];
                }
            }
        }
        return _emptyArray;
    }

    public static DiscernPageResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DiscernPageResult(), data);
    }

    /**
     * Resets the strings to empty, clears all presence bits, restores the shared empty
     * AnswerDiscern array and marks the cached size stale with -1.
     */
    public DiscernPageResult clear() {
        this.bitField0_ = 0;
        this.pageId_ = "";
        this.studentNo_ = "";
        this.bookId_ = "";
        this.discernResult = AnswerDiscern.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public DiscernPageResult clearBookId() {
        this.bookId_ = "";
        // -5 is ~4, so only bookId's bit is dropped and the other two survive.
        this.bitField0_ &= -5;
        return this;
    }

    public DiscernPageResult clearPageId() {
        this.pageId_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public DiscernPageResult clearStudentNo() {
        this.studentNo_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    /**
     * Each non-null element adds its tag, a length prefix and its own size via computeMessageSize,
     * which uses AnswerDiscern's size computation; the total must agree with what writeTo emits.
     */
    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.pageId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.studentNo_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.bookId_);
        }
        AnswerDiscern[] discernResultArr = this.discernResult;
        if (discernResultArr == null || discernResultArr.length <= 0) {
            return computeSerializedSize;
        }
        int i = 0;
        while (true) {
            AnswerDiscern[] discernResultArr2 = this.discernResult;
            if (i >= discernResultArr2.length) {
                return computeSerializedSize;
            }
            AnswerDiscern result = discernResultArr2[i];
            if (result != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, result);
            }
            i++;
        }
    }

    public String getBookId() {
        return this.bookId_;
    }

    public String getPageId() {
        return this.pageId_;
    }

    public String getStudentNo() {
        return this.studentNo_;
    }

    public boolean hasBookId() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasPageId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasStudentNo() {
        return (this.bitField0_ & 2) != 0;
    }

    /**
     * A null value throws NullPointerException before the field or bit changes.
     */
    public DiscernPageResult setBookId(String value) {
        Objects.requireNonNull(value);
        this.bookId_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public DiscernPageResult setPageId(String value) {
        Objects.requireNonNull(value);
        this.pageId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public DiscernPageResult setStudentNo(String value) {
        Objects.requireNonNull(value);
        this.studentNo_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    /**
     * Writes pageId, studentNo and bookId under field numbers 1, 3 and 4, then each non-null
     * result as field 5, then super.writeTo.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.pageId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(3, this.studentNo_);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeString(4, this.bookId_);
        }
        AnswerDiscern[] discernResultArr = this.discernResult;
        if (discernResultArr != null && discernResultArr.length > 0) {
            int i = 0;
            while (true) {
                AnswerDiscern[] discernResultArr2 = this.discernResult;
                if (i >= discernResultArr2.length) {
                    break;
                }
                AnswerDiscern result = discernResultArr2[i];
                if (result != null) {
                    codedOutputByteBufferNano.writeMessage(5, result);
                }
                i++;
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static DiscernPageResult parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DiscernPageResult().mergeFrom(input);
    }

    /**
     * Tags 10, 26 and 34 are length-delimited fields 1, 3 and 4, and 42 is field 5. Tag 34 here is
     * bookId, while in AnswerDiscern the same tag is a PredictQuad; each message decodes only its
     * own tags.
     */
    @Override
    public DiscernPageResult mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.pageId_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 26) {
                this.studentNo_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 34) {
                this.bookId_ = input.readString();
                this.bitField0_ |= 4;
            } else if (tag == 42) {
                // Counts the run of consecutive tag-42 entries and appends them; with an empty
                // array and a run of 1, i is 1, the loop is skipped and only the tail read below
                // runs.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                AnswerDiscern[] discernResultArr = this.discernResult;
                int length = discernResultArr == null ? 0 : discernResultArr.length;
                int i = arrayLength + length;
                AnswerDiscern[] discernResultArr2 = new AnswerDiscern[i];
                if (length != 0) {
                    System.arraycopy(discernResultArr, 0, discernResultArr2, 0, length);
                }
                while (length < i - 1) {
                    discernResultArr2[length] = new AnswerDiscern();
                    input.readMessage(discernResultArr2[length]);
                    input.readTag();
                    length++;
                }
                // The last element is read without a following readTag, so the outer loop reads
                // the next tag.
                discernResultArr2[length] = new AnswerDiscern();
                input.readMessage(discernResultArr2[length]);
                this.discernResult = discernResultArr2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
