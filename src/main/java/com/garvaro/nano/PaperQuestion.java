/*
 * Encodes and decodes a protocol-buffer message with three int64 scalars (fields 1, 2 and 6) and
 * four nested messages (fields 3, 4, 5 and 7). Scalars record presence in bitField0_ and are
 * reached through has, get, set and clear methods, while nested messages are public fields whose
 * presence is simply being non-null. computeSerializedSize and writeTo walk the fields in
 * ascending field-number order under the same conditions, and mergeFrom reads tags until end of
 * input, merging repeated nested fields into the object already present.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PaperQuestion extends MessageNano {
    private static volatile PaperQuestion[] _emptyArray;
    /**
     * Null means absent; any non-null value is written, even one with no fields set, costing 2
     * bytes for tag and zero length.
     */
    public QuestionAnalysis analysis = null;
    public AnswerDetail answer = null;
    /**
     * Presence bits: 1 for paperQuestionId_, 2 for option_, 4 for score_; the nested messages use
     * null instead.
     */
    private int bitField0_;
    private long option_;
    private long paperQuestionId_;
    public PaperFilePaths questionInfo = null;
    public ScoreRule ruleContent = null;
    private long score_;

    public static PaperQuestion[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PaperQuestion[0];
                }
            }
        }
        return _emptyArray;
    }

    public PaperQuestion() {
        clear();
    }

    /**
     * Nulls the nested messages rather than clearing them, so objects still referenced elsewhere
     * keep their contents.
     */
    public PaperQuestion clear() {
        this.bitField0_ = 0;
        this.paperQuestionId_ = 0;
        this.option_ = 0;
        this.questionInfo = null;
        this.answer = null;
        this.analysis = null;
        this.score_ = 0;
        this.ruleContent = null;
        this.cachedSize = -1;
        return this;
    }

    public boolean hasPaperQuestionId() {
        return (this.bitField0_ & 1) != 0;
    }

    public long getPaperQuestionId() {
        return this.paperQuestionId_;
    }

    public PaperQuestion setPaperQuestionId(long value) {
        // Any value, 0 included, marks the field present and gets written.
        this.paperQuestionId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public PaperQuestion clearPaperQuestionId() {
        this.paperQuestionId_ = 0;
        // -2, -3 and -5 are ~1, ~2 and ~4, so each clear method drops only its own presence bit.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasOption() {
        return (this.bitField0_ & 2) != 0;
    }

    public long getOption() {
        return this.option_;
    }

    public PaperQuestion setOption(long value) {
        this.option_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public PaperQuestion clearOption() {
        this.option_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasScore() {
        return (this.bitField0_ & 4) != 0;
    }

    public long getScore() {
        return this.score_;
    }

    public PaperQuestion setScore(long value) {
        this.score_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public PaperQuestion clearScore() {
        this.score_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    /**
     * Scalars count only when their bit is set, nested messages only when non-null; for example
     * score_ 5 alone adds 1 tag byte + 1 varint byte = 2.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.paperQuestionId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.option_);
        }
        PaperFilePaths paperFilePaths = this.questionInfo;
        if (paperFilePaths != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, paperFilePaths);
        }
        AnswerDetail answerDetail = this.answer;
        if (answerDetail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, answerDetail);
        }
        QuestionAnalysis questionAnalysis = this.analysis;
        if (questionAnalysis != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, questionAnalysis);
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, this.score_);
        }
        ScoreRule scoreRule = this.ruleContent;
        if (scoreRule != null) {
            return size + CodedOutputByteBufferNano.computeMessageSize(7, scoreRule);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Writes in the order and under the conditions of computeSerializedSize; each nested
        // message is preceded by its length, taken from its own size computation.
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt64(1, this.paperQuestionId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeInt64(2, this.option_);
        }
        PaperFilePaths paperFilePaths = this.questionInfo;
        if (paperFilePaths != null) {
            output.writeMessage(3, paperFilePaths);
        }
        AnswerDetail answerDetail = this.answer;
        if (answerDetail != null) {
            output.writeMessage(4, answerDetail);
        }
        QuestionAnalysis questionAnalysis = this.analysis;
        if (questionAnalysis != null) {
            output.writeMessage(5, questionAnalysis);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeInt64(6, this.score_);
        }
        ScoreRule scoreRule = this.ruleContent;
        if (scoreRule != null) {
            output.writeMessage(7, scoreRule);
        }
        super.writeTo(output);
    }

    /**
     * Tags 8, 16 and 48 are fields 1, 2 and 6 as varints; 26, 34, 42 and 58 are fields 3, 4, 5 and
     * 7 length-delimited.
     */
    public PaperQuestion mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.paperQuestionId_ = input.readInt64();
                this.bitField0_ |= 1;
            } else if (tag == 16) {
                this.option_ = input.readInt64();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // Creating only when null means a second occurrence of field 3 merges into the
                // existing message rather than replacing it, as protobuf merges a repeated
                // singular message field; fields 4, 5 and 7 below work the same way.
                if (this.questionInfo == null) {
                    this.questionInfo = new PaperFilePaths();
                }
                input.readMessage(this.questionInfo);
            } else if (tag == 34) {
                if (this.answer == null) {
                    this.answer = new AnswerDetail();
                }
                input.readMessage(this.answer);
            } else if (tag == 42) {
                if (this.analysis == null) {
                    this.analysis = new QuestionAnalysis();
                }
                input.readMessage(this.analysis);
            } else if (tag == 48) {
                this.score_ = input.readInt64();
                this.bitField0_ |= 4;
            } else if (tag == 58) {
                if (this.ruleContent == null) {
                    this.ruleContent = new ScoreRule();
                }
                input.readMessage(this.ruleContent);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static PaperQuestion parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a whole byte array into a new instance; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new PaperQuestion(), data);
    }

    public static PaperQuestion parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PaperQuestion().mergeFrom(input);
    }
}
