/*
 * Holds two optional strings, an answer content and an HTML path, as a protobuf nano message, and
 * converts them to and from wire bytes. Each setter stores a value and sets a bit in bitField0_,
 * and each has method reads that bit. computeSerializedSize and writeTo emit only the fields whose
 * bit is on, so a field set to "" is still written while a cleared one is not. mergeFrom sets the
 * same bits while reading, and the parseFrom methods run it on a fresh instance.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AnswerDetail extends MessageNano{
    /**
     * Shared zero-length array, built on the first emptyArray call. Volatile makes the value
     * written inside the lock visible to threads that pass the first null check without locking.
     */
    private static volatile AnswerDetail[] _emptyArray = null;
    private String answerContent_;
    /**
     * Presence bits: 1 marks answerContent_ and 2 marks htmlPath_. They are needed because an
     * unset string and a string set to "" hold the same value.
     */
    private int bitField0_;
    private String htmlPath_;

    public static AnswerDetail[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnswerDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public AnswerDetail() {
        this.clear();
    }

    public AnswerDetail clear() {
        this.bitField0_ = 0;
        this.answerContent_ = "";
        this.htmlPath_ = "";
        // -1 marks the cached serialized size as stale, so the library computes it again the next
        // time it is asked for.
        this.cachedSize = -1;
        return this;
    }

    public AnswerDetail clearAnswerContent() {
        this.answerContent_ = "";
        // -2 is ~1, so only the answer content bit is dropped; clearHtmlPath uses -3, which is ~2.
        this.bitField0_ &= -2;
        return this;
    }

    public AnswerDetail clearHtmlPath() {
        this.htmlPath_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int nSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Worked size: "abc" as field 1 costs 1 tag byte, 1 length byte and 3 UTF-8 bytes, 5
            // in all.
            nSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.answerContent_);
        }
        return (this.bitField0_ & 2) != 0 ? nSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.htmlPath_) : nSerializedSize;
    }

    public String getAnswerContent() {
        return this.answerContent_;
    }

    public String getHtmlPath() {
        return this.htmlPath_;
    }

    public boolean hasAnswerContent() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasHtmlPath() {
        return (this.bitField0_ & 2) != 0;
    }

    public AnswerDetail setAnswerContent(String strValue) {
        if (strValue != null) {
            this.answerContent_ = strValue;
            this.bitField0_ |= 1;
            return this;
        }
        // throw null raises a NullPointerException before anything is stored, so a null argument
        // leaves both the field and its bit unchanged.
        throw null;
    }

    public AnswerDetail setHtmlPath(String strValue) {
        if (strValue != null) {
            this.htmlPath_ = strValue;
            this.bitField0_ |= 2;
            return this;
        }
        throw null;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.answerContent_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.htmlPath_);
        }
        super.writeTo(output);
    }

    public static AnswerDetail parseFrom(CodedInputByteBufferNano input) throws IOException {
        // mergeFrom only overwrites fields found in the input, so starting from a new instance
        // leaves defaults and clear bits for absent ones.
        return new AnswerDetail().mergeFrom(input);
    }

    public static AnswerDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnswerDetail(), data);
    }

    @Override
    public AnswerDetail mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 10 is field 1 length-delimited (1 << 3 | 2) and 18 is field 2 (2 << 3 | 2). Other
            // tags go to WireFormatNano.parseUnknownField, and a false result ends the parse.
            if (tag != 10) {
                if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.htmlPath_ = input.readString();
                    this.bitField0_ |= 2;
                }
            } else {
                // If the same tag appears twice, the later value overwrites the earlier one, so
                // the last occurrence wins.
                this.answerContent_ = input.readString();
                this.bitField0_ |= 1;
            }
        }
    }
}
