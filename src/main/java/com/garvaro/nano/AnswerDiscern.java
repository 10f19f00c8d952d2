/*
 * AnswerDiscern is a nano-protobuf message with two optional strings (fields 1 and 2), an optional
 * int32 (field 3) and two repeated sub-message lists (fields 4 and 6). Presence of the three
 * scalar fields is tracked in bitField0_. Setters and mergeFrom set a bit and the clear methods
 * drop it. computeSerializedSize and writeTo emit a scalar only when its bit is set, so a field
 * explicitly set to its default is still written. The repeated arrays are sized and written
 * element by element with null entries skipped. mergeFrom appends parsed elements to any existing
 * array rather than replacing it.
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

public final class AnswerDiscern extends MessageNano {
    /**
     * Shared zero-length array, created at most once under InternalNano.LAZY_INIT_LOCK; volatile
     * so the unlocked first check in emptyArray sees a fully published array.
     */
    private static volatile AnswerDiscern[] _emptyArray;
    private String answerId_;
    private int answerType_;
    /**
     * Presence bits are 1 for questionId_, 2 for answerId_ and 4 for answerType_; the clear
     * methods mask with -2, -3 and -5, which are the complements ~1, ~2 and ~4, so each drops only
     * its own bit.
     */
    private int bitField0_;
    /**
     * Repeated fields are public and start as the shared empty arrays set by clear(); a null array
     * counts as empty, and a null element is skipped when sizing and writing.
     */
    public ResultMarks[] marks;
    public PredictQuad[] predictQuad;
    private String questionId_;

    public AnswerDiscern() {
        // clear() sets every field to its default, so a new instance reports no scalar field as
        // present.
        clear();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an array.
     */
    public static AnswerDiscern[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnswerDiscern[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Parses a complete byte array into a fresh instance through the library's static
     * MessageNano.mergeFrom, which reports malformed input as the declared
     * InvalidProtocolBufferNanoException.
     */
    public static AnswerDiscern parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnswerDiscern(), data);
    }

    /**
     * Resets all fields and presence bits and returns this for chaining; cachedSize = -1 marks any
     * cached size as stale, so it is recomputed on the next size query.
     */
    public AnswerDiscern clear() {
        this.bitField0_ = 0;
        this.questionId_ = "";
        this.answerId_ = "";
        this.answerType_ = 0;
        this.predictQuad = PredictQuad.emptyArray();
        this.marks = ResultMarks.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public AnswerDiscern clearAnswerId() {
        this.answerId_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public AnswerDiscern clearAnswerType() {
        this.answerType_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public AnswerDiscern clearQuestionId() {
        this.questionId_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    /**
     * Adds the base class size to one tagged entry per present scalar and one length-delimited
     * entry per non-null element of predictQuad (field 4) and marks (field 6); writeTo must emit
     * exactly what is counted here.
     */
    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.questionId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.answerId_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, this.answerType_);
        }
        PredictQuad[] predictQuadArr = this.predictQuad;
        if (predictQuadArr != null && predictQuadArr.length > 0) {
            int i = 0;
            while (true) {
                PredictQuad[] predictQuadArr2 = this.predictQuad;
                if (i >= predictQuadArr2.length) {
                    break;
                }
                PredictQuad quad = predictQuadArr2[i];
                if (quad != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, quad);
                }
                i++;
            }
        }
        ResultMarks[] resultMarksArr = this.marks;
        // An empty or null marks array ends the sum early with the total so far; no field 5 exists
        // in this message.
        if (resultMarksArr == null || resultMarksArr.length <= 0) {
            return computeSerializedSize;
        }
        int i2 = 0;
        while (true) {
            ResultMarks[] resultMarksArr2 = this.marks;
            if (i2 >= resultMarksArr2.length) {
                return computeSerializedSize;
            }
            ResultMarks resultMarks = resultMarksArr2[i2];
            if (resultMarks != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, resultMarks);
            }
            i2++;
        }
    }

    public String getAnswerId() {
        return this.answerId_;
    }

    public int getAnswerType() {
        return this.answerType_;
    }

    public String getQuestionId() {
        return this.questionId_;
    }

    public boolean hasAnswerId() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasAnswerType() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasQuestionId() {
        return (this.bitField0_ & 1) != 0;
    }

    public AnswerDiscern setAnswerId(String value) {
        // A null value throws NullPointerException before anything is stored, so the old value and
        // presence bit stay as they were.
        Objects.requireNonNull(value);
        this.answerId_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    /**
     * Stores any int and sets bit 4; the 0-to-2 check exists only in mergeFrom, so a value set
     * here is written out unchanged.
     */
    public AnswerDiscern setAnswerType(int value) {
        this.answerType_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public AnswerDiscern setQuestionId(String value) {
        Objects.requireNonNull(value);
        this.questionId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    /**
     * Writes fields in ascending number order 1, 2, 3, 4, 6, followed by super.writeTo.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.questionId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(2, this.answerId_);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeInt32(3, this.answerType_);
        }
        PredictQuad[] predictQuadArr = this.predictQuad;
        if (predictQuadArr != null && predictQuadArr.length > 0) {
            int i = 0;
            while (true) {
                PredictQuad[] predictQuadArr2 = this.predictQuad;
                if (i >= predictQuadArr2.length) {
                    break;
                }
                PredictQuad quad = predictQuadArr2[i];
                if (quad != null) {
                    codedOutputByteBufferNano.writeMessage(4, quad);
                }
                i++;
            }
        }
        ResultMarks[] resultMarksArr = this.marks;
        if (resultMarksArr != null && resultMarksArr.length > 0) {
            int i2 = 0;
            while (true) {
                ResultMarks[] resultMarksArr2 = this.marks;
                if (i2 >= resultMarksArr2.length) {
                    break;
                }
                ResultMarks resultMarks = resultMarksArr2[i2];
                if (resultMarks != null) {
                    codedOutputByteBufferNano.writeMessage(6, resultMarks);
                }
                i2++;
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static AnswerDiscern parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AnswerDiscern().mergeFrom(input);
    }

    /**
     * Reads tags until readTag returns 0 at end of input. Each tag is (field << 3) | wire type, so
     * 10, 18, 34 and 50 are length-delimited fields 1, 2, 4 and 6, and 24 is varint field 3. Any
     * other tag goes to parseUnknownField, and parsing stops when that returns false.
     */
    @Override
    public AnswerDiscern mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.questionId_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.answerId_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 24) {
                int answerType = input.readInt32();
                // only known answer types are accepted
                if (answerType == 0 || answerType == 1 || answerType == 2) {
                    // Any other value leaves answerType_ and its bit untouched, so an earlier
                    // valid value survives; reading 2 and then 7 keeps 2.
                    this.answerType_ = answerType;
                    this.bitField0_ |= 4;
                }
            } else if (tag == 34) {
                // getRepeatedFieldArrayLength counts the run of consecutive tag-34 entries that
                // starts with the current one and rewinds the input, so arrayLength is at least 1.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                PredictQuad[] predictQuadArr = this.predictQuad;
                int length = predictQuadArr == null ? 0 : predictQuadArr.length;
                // The new array holds old plus new entries; with 2 existing quads and a run of 3,
                // i is 5 and indexes 2 to 4 are filled.
                int i = arrayLength + length;
                PredictQuad[] predictQuadArr2 = new PredictQuad[i];
                if (length != 0) {
                    System.arraycopy(predictQuadArr, 0, predictQuadArr2, 0, length);
                }
                // Each pass reads one message and then consumes the next tag 34 that was already
                // counted in the run.
                while (length < i - 1) {
                    predictQuadArr2[length] = new PredictQuad();
                    input.readMessage(predictQuadArr2[length]);
                    input.readTag();
                    length++;
                }
                // The last element is read without the trailing input.readTag() call, which leaves that
                // call to the top of the outer loop.
                predictQuadArr2[length] = new PredictQuad();
                input.readMessage(predictQuadArr2[length]);
                this.predictQuad = predictQuadArr2;
            } else if (tag == 50) {
                // Same append pattern as field 4, counting consecutive tag-50 entries into marks.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                ResultMarks[] resultMarksArr = this.marks;
                int length2 = resultMarksArr == null ? 0 : resultMarksArr.length;
                int i2 = arrayLength + length2;
                ResultMarks[] resultMarksArr2 = new ResultMarks[i2];
                if (length2 != 0) {
                    System.arraycopy(resultMarksArr, 0, resultMarksArr2, 0, length2);
                }
                while (length2 < i2 - 1) {
                    resultMarksArr2[length2] = new ResultMarks();
                    input.readMessage(resultMarksArr2[length2]);
                    input.readTag();
                    length2++;
                }
                resultMarksArr2[length2] = new ResultMarks();
                input.readMessage(resultMarksArr2[length2]);
                this.marks = resultMarksArr2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
