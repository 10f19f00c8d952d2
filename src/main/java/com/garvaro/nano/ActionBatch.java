/*
 * Encodes and decodes a protocol-buffer batch message holding an optional batch id (field 16), an
 * optional action type (field 17) and at most one of three nested action messages in fields 1, 2
 * and 3. The three nested classes are messages too: one has no fields, and two carry paper,
 * question and student string ids plus a 64-bit id, with the last also holding an answer string.
 * Scalar presence is tracked in per-object bit masks, while the three actions share one slot whose
 * case number says which class it holds. computeSerializedSize and writeTo walk the same fields
 * under the same conditions, and mergeFrom reads tags until end of input or until unknown-field
 * skipping says to stop.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Keeps the action as a tagged union: actionCase_ is 0 when empty, otherwise 1, 2 or 3, the same
 * as the field number the stored message is written under.
 */
public final class ActionBatch extends MessageNano {
    public static final int IGNORE_ALL_FIELD_NUMBER = 1;
    public static final int IGNORE_ONE_FIELD_NUMBER = 2;
    public static final int SCORED_ONE_FIELD_NUMBER = 3;
    /**
     * Filled in lazily by emptyArray(); it is volatile so the unlocked null test there sees a
     * fully published array.
     */
    private static volatile ActionBatch[] _emptyArray;
    /**
     * Case number of the message in action_: 0 for none, 1 for IgnoreAll, 2 for IgnoreOne, 3 for
     * ScoredOne.
     */
    private int actionCase_;
    /**
     * Holds the IgnoreAll, IgnoreOne or ScoredOne named by actionCase_, or null when the case is
     * 0; read actionCase_ before casting.
     */
    private Object action_;
    private int actionType_;
    private String batchId_;
    /**
     * Presence bits: 1 for batchId_ and 2 for actionType_. The action slot has no bit here; its
     * presence is actionCase_ alone.
     */
    private int bitField0_;

    /**
     * Writes nothing of its own, so as an action inside a batch it costs only 2 bytes: 1 tag byte
     * and a zero length byte.
     */
    public static final class IgnoreAll extends MessageNano {
        private static volatile IgnoreAll[] _emptyArray;

        public static IgnoreAll[] emptyArray() {
            // Double-checked locking on the library's shared lock: the outer test avoids locking
            // once the array exists, and the inner test stops two racing threads from each
            // creating one.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IgnoreAll[0];
                    }
                }
            }
            return _emptyArray;
        }

        public IgnoreAll() {
            clear();
        }

        public IgnoreAll clear() {
            // -1 marks the cached serialized size as not computed, so the next size query
            // recomputes it instead of reusing a stale value.
            this.cachedSize = -1;
            return this;
        }

        // Has no fields of its own: every tag is skipped as unknown.
        public IgnoreAll mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            // readTag returns 0 at end of input, which ends the loop, and a false result from
            // parseUnknownField also ends it.
            do {
                tag = input.readTag();
            } while (tag != 0 && WireFormatNano.parseUnknownField(input, tag));
            return this;
        }

        public static IgnoreAll parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new IgnoreAll(), data);
        }

        public static IgnoreAll parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new IgnoreAll().mergeFrom(input);
        }
    }

    /**
     * Carries three string fields and one int64 field, with presence bits 1, 2, 4 and 8 in
     * bitField0_ for paperId_, questionId_, studentNo_ and emQuestionId_.
     */
    public static final class IgnoreOne extends MessageNano {
        private static volatile IgnoreOne[] _emptyArray;
        private int bitField0_;
        private long emQuestionId_;
        private String paperId_;
        private String questionId_;
        private String studentNo_;

        public static IgnoreOne[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IgnoreOne[0];
                    }
                }
            }
            return _emptyArray;
        }

        public IgnoreOne() {
            clear();
        }

        /**
         * Resets every field to its default and every presence bit to 0, so the has methods return
         * false while the getters return "" or 0.
         */
        public IgnoreOne clear() {
            this.bitField0_ = 0;
            this.paperId_ = "";
            this.questionId_ = "";
            this.studentNo_ = "";
            this.emQuestionId_ = 0;
            this.cachedSize = -1;
            return this;
        }

        public boolean hasPaperId() {
            return (this.bitField0_ & 1) != 0;
        }

        public String getPaperId() {
            return this.paperId_;
        }

        public IgnoreOne setPaperId(String value) {
            // A null argument reaches throw null, which raises NullPointerException before any
            // state changes; an empty string is accepted and marks the field present.
            if (value != null) {
                this.paperId_ = value;
                this.bitField0_ |= 1;
                return this;
            }
            throw null;
        }

        public IgnoreOne clearPaperId() {
            this.paperId_ = "";
            // -2 is ~1, so only the paperId_ bit is cleared; -3, -5 and -9 below clear bits 2, 4
            // and 8 the same way.
            this.bitField0_ &= -2;
            return this;
        }

        public boolean hasQuestionId() {
            return (this.bitField0_ & 2) != 0;
        }

        public String getQuestionId() {
            return this.questionId_;
        }

        public IgnoreOne setQuestionId(String value) {
            if (value != null) {
                this.questionId_ = value;
                this.bitField0_ |= 2;
                return this;
            }
            throw null;
        }

        public IgnoreOne clearQuestionId() {
            this.questionId_ = "";
            this.bitField0_ &= -3;
            return this;
        }

        public boolean hasStudentNo() {
            return (this.bitField0_ & 4) != 0;
        }

        public String getStudentNo() {
            return this.studentNo_;
        }

        public IgnoreOne setStudentNo(String value) {
            if (value != null) {
                this.studentNo_ = value;
                this.bitField0_ |= 4;
                return this;
            }
            throw null;
        }

        public IgnoreOne clearStudentNo() {
            this.studentNo_ = "";
            this.bitField0_ &= -5;
            return this;
        }

        public boolean hasEmQuestionId() {
            return (this.bitField0_ & 8) != 0;
        }

        public long getEmQuestionId() {
            return this.emQuestionId_;
        }

        public IgnoreOne setEmQuestionId(long value) {
            // Any long, 0 included, sets the presence bit, so an explicitly set 0 is still
            // written.
            this.emQuestionId_ = value;
            this.bitField0_ |= 8;
            return this;
        }

        public IgnoreOne clearEmQuestionId() {
            this.emQuestionId_ = 0;
            this.bitField0_ &= -9;
            return this;
        }

        /**
         * Only present fields contribute; for example paperId_ "ab" alone gives 1 tag byte + 1
         * length byte + 2 bytes = 4. It must test the same bits as writeTo, since a parent uses
         * this size to frame the message.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.paperId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.questionId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.studentNo_);
            }
            if ((this.bitField0_ & 8) != 0) {
                // A negative id takes a 10-byte varint, so with its 1-byte tag it adds 11 bytes; 0
                // adds 2.
                return size + CodedOutputByteBufferNano.computeInt64Size(4, this.emQuestionId_);
            }
            return size;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Writes present fields in ascending field-number order, byte for byte what
            // computeSerializedSize counted.
            if ((this.bitField0_ & 1) != 0) {
                output.writeString(1, this.paperId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeString(2, this.questionId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeString(3, this.studentNo_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeInt64(4, this.emQuestionId_);
            }
            super.writeTo(output);
        }

        /**
         * Each tag is (field number << 3) | wire type: 10, 18 and 26 are fields 1 to 3
         * length-delimited, 32 is field 4 as a varint. A field seen twice keeps the later value,
         * and fields absent from the input keep what they held.
         */
        public IgnoreOne mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.paperId_ = input.readString();
                    this.bitField0_ |= 1;
                } else if (tag == 18) {
                    this.questionId_ = input.readString();
                    this.bitField0_ |= 2;
                } else if (tag == 26) {
                    this.studentNo_ = input.readString();
                    this.bitField0_ |= 4;
                } else if (tag == 32) {
                    this.emQuestionId_ = input.readInt64();
                    this.bitField0_ |= 8;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static IgnoreOne parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Parses a whole byte array into a new instance; malformed bytes surface as
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new IgnoreOne(), data);
        }

        public static IgnoreOne parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads from a positioned stream into a new instance and leaves the stream where
            // parsing stopped.
            return new IgnoreOne().mergeFrom(input);
        }
    }

    /**
     * Same four fields and presence bits as IgnoreOne, plus answer_ under field number 6 with
     * presence bit 16.
     */
    public static final class ScoredOne extends MessageNano {
        private static volatile ScoredOne[] _emptyArray;
        private String answer_;
        private int bitField0_;
        private long emQuestionId_;
        private String paperId_;
        private String questionId_;
        private String studentNo_;

        public static ScoredOne[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ScoredOne[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ScoredOne() {
            clear();
        }

        /**
         * Resets all five fields and bits, answer_ included, and drops the cached size.
         */
        public ScoredOne clear() {
            this.bitField0_ = 0;
            this.paperId_ = "";
            this.questionId_ = "";
            this.studentNo_ = "";
            this.emQuestionId_ = 0;
            this.answer_ = "";
            this.cachedSize = -1;
            return this;
        }

        public boolean hasPaperId() {
            return (this.bitField0_ & 1) != 0;
        }

        public String getPaperId() {
            return this.paperId_;
        }

        public ScoredOne setPaperId(String value) {
            if (value != null) {
                this.paperId_ = value;
                this.bitField0_ |= 1;
                return this;
            }
            throw null;
        }

        public ScoredOne clearPaperId() {
            this.paperId_ = "";
            this.bitField0_ &= -2;
            return this;
        }

        public boolean hasQuestionId() {
            return (this.bitField0_ & 2) != 0;
        }

        public String getQuestionId() {
            return this.questionId_;
        }

        public ScoredOne setQuestionId(String value) {
            if (value != null) {
                this.questionId_ = value;
                this.bitField0_ |= 2;
                return this;
            }
            throw null;
        }

        public ScoredOne clearQuestionId() {
            this.questionId_ = "";
            this.bitField0_ &= -3;
            return this;
        }

        public boolean hasStudentNo() {
            return (this.bitField0_ & 4) != 0;
        }

        public String getStudentNo() {
            return this.studentNo_;
        }

        public ScoredOne setStudentNo(String value) {
            if (value != null) {
                this.studentNo_ = value;
                this.bitField0_ |= 4;
                return this;
            }
            throw null;
        }

        public ScoredOne clearStudentNo() {
            this.studentNo_ = "";
            this.bitField0_ &= -5;
            return this;
        }

        public boolean hasEmQuestionId() {
            return (this.bitField0_ & 8) != 0;
        }

        public long getEmQuestionId() {
            return this.emQuestionId_;
        }

        public ScoredOne setEmQuestionId(long value) {
            this.emQuestionId_ = value;
            this.bitField0_ |= 8;
            return this;
        }

        public ScoredOne clearEmQuestionId() {
            this.emQuestionId_ = 0;
            this.bitField0_ &= -9;
            return this;
        }

        public boolean hasAnswer() {
            return (this.bitField0_ & 16) != 0;
        }

        public String getAnswer() {
            return this.answer_;
        }

        public ScoredOne setAnswer(String value) {
            if (value != null) {
                this.answer_ = value;
                this.bitField0_ |= 16;
                return this;
            }
            throw null;
        }

        public ScoredOne clearAnswer() {
            this.answer_ = "";
            // -17 is ~16, clearing only the answer_ bit.
            this.bitField0_ &= -17;
            return this;
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.paperId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.questionId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.studentNo_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.emQuestionId_);
            }
            if ((this.bitField0_ & 16) != 0) {
                // answer_ goes out under field 6, so its tag byte is (6 << 3) | 2 = 50, the value
                // mergeFrom checks for.
                return size + CodedOutputByteBufferNano.computeStringSize(6, this.answer_);
            }
            return size;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Mirrors computeSerializedSize field by field, ending with answer_ under field 6.
            if ((this.bitField0_ & 1) != 0) {
                output.writeString(1, this.paperId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeString(2, this.questionId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeString(3, this.studentNo_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeInt64(4, this.emQuestionId_);
            }
            if ((this.bitField0_ & 16) != 0) {
                output.writeString(6, this.answer_);
            }
            super.writeTo(output);
        }

        public ScoredOne mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.paperId_ = input.readString();
                    this.bitField0_ |= 1;
                } else if (tag == 18) {
                    this.questionId_ = input.readString();
                    this.bitField0_ |= 2;
                } else if (tag == 26) {
                    this.studentNo_ = input.readString();
                    this.bitField0_ |= 4;
                } else if (tag == 32) {
                    this.emQuestionId_ = input.readInt64();
                    this.bitField0_ |= 8;
                } else if (tag == 50) {
                    this.answer_ = input.readString();
                    this.bitField0_ |= 16;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static ScoredOne parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ScoredOne(), data);
        }

        public static ScoredOne parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ScoredOne().mergeFrom(input);
        }
    }

    public static ActionBatch[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ActionBatch[0];
                }
            }
        }
        return _emptyArray;
    }

    public ActionBatch() {
        clear();
    }

    /**
     * Calling clearAction here drops any stored action, so a reused object never carries a stale
     * nested message into the next parse or write.
     */
    public ActionBatch clear() {
        this.bitField0_ = 0;
        this.batchId_ = "";
        this.actionType_ = 0;
        clearAction();
        this.cachedSize = -1;
        return this;
    }

    public int getActionCase() {
        return this.actionCase_;
    }

    public ActionBatch clearAction() {
        // The old action object is only dereferenced, not cleared, so any other holder of it keeps
        // its data.
        this.actionCase_ = 0;
        this.action_ = null;
        return this;
    }

    public boolean hasBatchId() {
        return (this.bitField0_ & 1) != 0;
    }

    public String getBatchId() {
        return this.batchId_;
    }

    public ActionBatch setBatchId(String value) {
        if (value != null) {
            this.batchId_ = value;
            this.bitField0_ |= 1;
            return this;
        }
        throw null;
    }

    public ActionBatch clearBatchId() {
        this.batchId_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasActionType() {
        return (this.bitField0_ & 2) != 0;
    }

    public int getActionType() {
        return this.actionType_;
    }

    public ActionBatch setActionType(int value) {
        // Stores any int as given; the 0..3 range is applied only when parsing in mergeFrom.
        this.actionType_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public ActionBatch clearActionType() {
        this.actionType_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasIgnoreAll() {
        // Each action's presence is decided by the case number alone, so at most one of these
        // three methods returns true.
        return this.actionCase_ == 1;
    }

    public IgnoreAll getIgnoreAll() {
        // Returns null rather than throwing when another action, or none, is stored.
        if (this.actionCase_ == 1) {
            return (IgnoreAll) this.action_;
        }
        return null;
    }

    public ActionBatch setIgnoreAll(IgnoreAll value) {
        // Replaces whichever action was stored, of any type. The argument itself is kept, so later
        // changes to it appear in this batch's output.
        if (value != null) {
            this.actionCase_ = 1;
            this.action_ = value;
            return this;
        }
        throw null;
    }

    public boolean hasIgnoreOne() {
        return this.actionCase_ == 2;
    }

    public IgnoreOne getIgnoreOne() {
        if (this.actionCase_ == 2) {
            return (IgnoreOne) this.action_;
        }
        return null;
    }

    public ActionBatch setIgnoreOne(IgnoreOne value) {
        if (value != null) {
            this.actionCase_ = 2;
            this.action_ = value;
            return this;
        }
        throw null;
    }

    public boolean hasScoredOne() {
        return this.actionCase_ == 3;
    }

    public ScoredOne getScoredOne() {
        if (this.actionCase_ == 3) {
            return (ScoredOne) this.action_;
        }
        return null;
    }

    public ActionBatch setScoredOne(ScoredOne value) {
        if (value != null) {
            this.actionCase_ = 3;
            this.action_ = value;
            return this;
        }
        throw null;
    }

    /**
     * At most one action branch matches, since actionCase_ holds one value. Fields 16 and 17 need
     * 2-byte tags: batchId_ "ab" adds 2 + 1 + 2 = 5 bytes, and an IgnoreAll action adds 2.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.actionCase_ == 1) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) this.action_);
        }
        if (this.actionCase_ == 2) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) this.action_);
        }
        if (this.actionCase_ == 3) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) this.action_);
        }
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(16, this.batchId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // actionType_ 3 adds 2 tag bytes + 1 = 3, but a negative value set through
            // setActionType is sign-extended to a 10-byte varint and adds 12.
            return size + CodedOutputByteBufferNano.computeInt32Size(17, this.actionType_);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Emits the action first, then fields 16 and 17, in the same order and under the same
        // conditions as computeSerializedSize; writeMessage puts each action's length before its
        // body.
        if (this.actionCase_ == 1) {
            output.writeMessage(1, (MessageNano) this.action_);
        }
        if (this.actionCase_ == 2) {
            output.writeMessage(2, (MessageNano) this.action_);
        }
        if (this.actionCase_ == 3) {
            output.writeMessage(3, (MessageNano) this.action_);
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(16, this.batchId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeInt32(17, this.actionType_);
        }
        super.writeTo(output);
    }

    /**
     * Tags 10, 18 and 26 are fields 1 to 3 length-delimited, 130 is (16 << 3) | 2 and 136 is (17
     * << 3) | 0.
     */
    public ActionBatch mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // If the same case is already set, the new bytes merge into the existing message,
                // so two IgnoreOne chunks combine field by field; a different case discards the
                // old message for a fresh one.
                if (this.actionCase_ != 1) {
                    this.action_ = new IgnoreAll();
                }
                input.readMessage((MessageNano) this.action_);
                // The case is set after reading, so it names the class that was just read into.
                this.actionCase_ = 1;
            } else if (tag == 18) {
                if (this.actionCase_ != 2) {
                    this.action_ = new IgnoreOne();
                }
                input.readMessage((MessageNano) this.action_);
                this.actionCase_ = 2;
            } else if (tag == 26) {
                if (this.actionCase_ != 3) {
                    this.action_ = new ScoredOne();
                }
                input.readMessage((MessageNano) this.action_);
                this.actionCase_ = 3;
            } else if (tag == 130) {
                this.batchId_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag != 136) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Unknown action types are ignored.
                int value = input.readInt32();
                // The varint is consumed even when rejected, keeping the stream aligned: a value
                // of 7 leaves actionType_ and bit 2 as they were, possibly still holding an
                // earlier valid value.
                if (value == 0 || value == 1 || value == 2 || value == 3) {
                    this.actionType_ = value;
                    this.bitField0_ |= 2;
                }
            }
        }
    }

    public static ActionBatch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a whole byte array into a new batch; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ActionBatch(), data);
    }

    public static ActionBatch parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ActionBatch().mergeFrom(input);
    }
}
