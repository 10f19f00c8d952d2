/*
 * Holds one analysis record, three 64-bit numbers and three strings, as a protobuf nano message
 * with fields 1 to 6. Bits 1, 2, 4, 8, 16 and 32 of bitField0_ mark fields 1 through 6 in order:
 * id_, analysisContentType_, analysisContent_, analysisCapture_, analysisHtmlPath_ and
 * paperQuestionId_. Setters and mergeFrom set a field's bit, and the clear methods drop it.
 * computeSerializedSize and writeTo include a field only when its bit is on, so the size they
 * report and the bytes they write follow the same rule.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QuestionAnalysis extends MessageNano{
    /**
     * Zero-length array created lazily. Volatile makes the value written inside the lock visible
     * to threads that skip the lock after the first check.
     */
    private static volatile QuestionAnalysis[] _emptyArray = null;
    private String analysisCapture_;
    private long analysisContentType_;
    private String analysisContent_;
    private String analysisHtmlPath_;
    /**
     * Presence flags. A field set to 0 or "" holds the same value as an unset one, so only its bit
     * tells the two apart.
     */
    private int bitField0_;
    private long id_;
    private long paperQuestionId_;

    public static QuestionAnalysis[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QuestionAnalysis[0];
                }
            }
        }
        return _emptyArray;
    }

    public QuestionAnalysis() {
        this.clear();
    }

    /**
     * The constructor calls this, so a new message has no bits set and all defaults. A cachedSize
     * of -1 means no size has been computed for the current contents.
     */
    public QuestionAnalysis clear() {
        this.bitField0_ = 0;
        this.id_ = 0L;
        this.analysisContentType_ = 0L;
        this.analysisContent_ = "";
        this.analysisCapture_ = "";
        this.analysisHtmlPath_ = "";
        this.paperQuestionId_ = 0L;
        this.cachedSize = -1;
        return this;
    }

    public QuestionAnalysis clearAnalysisCapture() {
        this.analysisCapture_ = "";
        // Each clear mask is the complement of one bit: -9 is ~8 here. The other clear methods use
        // -5, -3, -17, -2 and -33 for bits 4, 2, 16, 1 and 32.
        this.bitField0_ &= -9;
        return this;
    }

    public QuestionAnalysis clearAnalysisContent() {
        this.analysisContent_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    public QuestionAnalysis clearAnalysisContentType() {
        this.analysisContentType_ = 0L;
        this.bitField0_ &= -3;
        return this;
    }

    public QuestionAnalysis clearAnalysisHtmlPath() {
        this.analysisHtmlPath_ = "";
        this.bitField0_ &= -17;
        return this;
    }

    public QuestionAnalysis clearId() {
        this.id_ = 0L;
        this.bitField0_ &= -2;
        return this;
    }

    public QuestionAnalysis clearPaperQuestionId() {
        this.paperQuestionId_ = 0L;
        this.bitField0_ &= -33;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int nSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Example: an id_ of 1 adds 2 bytes (tag plus a one-byte varint), 300 adds 3 because
            // it needs two varint bytes, and a negative id adds 11.
            nSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.id_);
        }
        if ((this.bitField0_ & 2) != 0) {
            nSerializedSize += CodedOutputByteBufferNano.computeInt64Size(2, this.analysisContentType_);
        }
        if ((this.bitField0_ & 4) != 0) {
            // A string costs its tag, a varint length and its UTF-8 byte count, so "" still adds 2
            // bytes when its bit is set.
            nSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.analysisContent_);
        }
        if ((this.bitField0_ & 8) != 0) {
            nSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.analysisCapture_);
        }
        if ((this.bitField0_ & 16) != 0) {
            nSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.analysisHtmlPath_);
        }
        return (this.bitField0_ & 32) != 0 ? nSerializedSize + CodedOutputByteBufferNano.computeInt64Size(6, this.paperQuestionId_) : nSerializedSize;
    }

    public String getAnalysisCapture() {
        return this.analysisCapture_;
    }

    public String getAnalysisContent() {
        return this.analysisContent_;
    }

    public long getAnalysisContentType() {
        return this.analysisContentType_;
    }

    public String getAnalysisHtmlPath() {
        return this.analysisHtmlPath_;
    }

    public long getId() {
        return this.id_;
    }

    public long getPaperQuestionId() {
        return this.paperQuestionId_;
    }

    public boolean hasAnalysisCapture() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasAnalysisContent() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasAnalysisContentType() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasAnalysisHtmlPath() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasPaperQuestionId() {
        return (this.bitField0_ & 32) != 0;
    }

    public QuestionAnalysis setAnalysisCapture(String strValue) {
        if (strValue != null) {
            this.analysisCapture_ = strValue;
            this.bitField0_ |= 8;
            return this;
        }
        // throw null raises a NullPointerException before the assignment, leaving the field and
        // its bit unchanged.
        throw null;
    }

    public QuestionAnalysis setAnalysisContent(String strValue) {
        if (strValue != null) {
            this.analysisContent_ = strValue;
            this.bitField0_ |= 4;
            return this;
        }
        throw null;
    }

    /**
     * Numeric setters accept any value without checks and mark the field present even when the
     * value is 0.
     */
    public QuestionAnalysis setAnalysisContentType(long jValue) {
        this.analysisContentType_ = jValue;
        this.bitField0_ |= 2;
        return this;
    }

    public QuestionAnalysis setAnalysisHtmlPath(String strValue) {
        if (strValue != null) {
            this.analysisHtmlPath_ = strValue;
            this.bitField0_ |= 16;
            return this;
        }
        throw null;
    }

    public QuestionAnalysis setId(long jValue) {
        this.id_ = jValue;
        this.bitField0_ |= 1;
        return this;
    }

    public QuestionAnalysis setPaperQuestionId(long jValue) {
        this.paperQuestionId_ = jValue;
        this.bitField0_ |= 32;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Written in field-number order, the same order computeSerializedSize adds the fields.
        // Whatever the base class writes follows last.
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt64(1, this.id_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeInt64(2, this.analysisContentType_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeString(3, this.analysisContent_);
        }
        if ((this.bitField0_ & 8) != 0) {
            output.writeString(4, this.analysisCapture_);
        }
        if ((this.bitField0_ & 16) != 0) {
            output.writeString(5, this.analysisHtmlPath_);
        }
        if ((this.bitField0_ & 32) != 0) {
            output.writeInt64(6, this.paperQuestionId_);
        }
        super.writeTo(output);
    }

    public static QuestionAnalysis parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Fields absent from the input keep the new instance's defaults and unset bits.
        return new QuestionAnalysis().mergeFrom(input);
    }

    public static QuestionAnalysis parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Malformed bytes come back as InvalidProtocolBufferNanoException from
        // MessageNano.mergeFrom.
        return MessageNano.mergeFrom(new QuestionAnalysis(), data);
    }

    @Override
    public QuestionAnalysis mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags decode as field << 3 | wire type. 8, 16 and 48 are varints for fields 1, 2 and
            // 6, and 26, 34 and 42 are length-delimited strings for fields 3, 4 and 5. A field
            // that appears twice keeps the last value read.
            if (tag != 8) {
                if (tag != 16) {
                    if (tag != 26) {
                        if (tag != 34) {
                            if (tag != 42) {
                                if (tag != 48) {
                                    // Any tag not matched above goes to WireFormatNano.parseUnknownField. A false
                                    // result ends the parse and keeps what was already read.
                                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                                        return this;
                                    }
                                } else {
                                    this.paperQuestionId_ = input.readInt64();
                                    this.bitField0_ |= 32;
                                }
                            } else {
                                this.analysisHtmlPath_ = input.readString();
                                this.bitField0_ |= 16;
                            }
                        } else {
                            this.analysisCapture_ = input.readString();
                            this.bitField0_ |= 8;
                        }
                    } else {
                        this.analysisContent_ = input.readString();
                        this.bitField0_ |= 4;
                    }
                } else {
                    this.analysisContentType_ = input.readInt64();
                    this.bitField0_ |= 2;
                }
            } else {
                this.id_ = input.readInt64();
                this.bitField0_ |= 1;
            }
        }
    }
}
