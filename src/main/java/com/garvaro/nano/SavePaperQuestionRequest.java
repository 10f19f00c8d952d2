/*
 * Wraps a repeated list of PaperQuestion messages under field number 1 in a protobuf nano message.
 * The public savePaperQuestion array is the only state: clear resets it, computeSerializedSize and
 * writeTo walk it and skip null slots, and mergeFrom grows it by appending parsed entries. Each
 * entry is sized and written as a length-delimited nested message.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SavePaperQuestionRequest extends MessageNano {
    private static volatile SavePaperQuestionRequest[] _emptyArray;
    /**
     * Public and directly assignable; a null array or null elements are tolerated by the size and
     * write paths, which both skip them.
     */
    public PaperQuestion[] savePaperQuestion;

    public SavePaperQuestionRequest() {
        clear();
    }

    public static SavePaperQuestionRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SavePaperQuestionRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public static SavePaperQuestionRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SavePaperQuestionRequest(), data);
    }

    public SavePaperQuestionRequest clear() {
        this.savePaperQuestion = PaperQuestion.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        PaperQuestion[] paperQuestionArr = this.savePaperQuestion;
        // A null or empty array contributes nothing, so the message then serializes to the base
        // size alone.
        if (paperQuestionArr != null && paperQuestionArr.length > 0) {
            int i = 0;
            while (true) {
                PaperQuestion[] paperQuestionArr2 = this.savePaperQuestion;
                if (i >= paperQuestionArr2.length) {
                    break;
                }
                PaperQuestion paperQuestion = paperQuestionArr2[i];
                if (paperQuestion != null) {
                    // computeMessageSize counts the tag, the length prefix and the nested
                    // message's own size.
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, paperQuestion);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        PaperQuestion[] paperQuestionArr = this.savePaperQuestion;
        if (paperQuestionArr != null && paperQuestionArr.length > 0) {
            int i = 0;
            while (true) {
                PaperQuestion[] paperQuestionArr2 = this.savePaperQuestion;
                if (i >= paperQuestionArr2.length) {
                    break;
                }
                PaperQuestion paperQuestion = paperQuestionArr2[i];
                // Null slots are skipped here exactly as in computeSerializedSize, keeping the
                // written bytes equal to the computed size.
                if (paperQuestion != null) {
                    codedOutputByteBufferNano.writeMessage(1, paperQuestion);
                }
                i++;
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static SavePaperQuestionRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SavePaperQuestionRequest().mergeFrom(input);
    }

    @Override
    public SavePaperQuestionRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited form of a
            // nested message; other tags are skipped, and a false skip result ends the merge.
            if (tag != 10) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Appends the run of consecutive repeated entries to the existing array.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                PaperQuestion[] paperQuestionArr = this.savePaperQuestion;
                int length = paperQuestionArr == null ? 0 : paperQuestionArr.length;
                // Example: with 2 existing entries and 3 consecutive tag-10 entries ahead, i is 5;
                // old entries are copied to indexes 0 and 1, the loop fills 2 and 3, and the final
                // read fills 4.
                int i = arrayLength + length;
                PaperQuestion[] paperQuestionArr2 = new PaperQuestion[i];
                if (length != 0) {
                    System.arraycopy(this.savePaperQuestion, 0, paperQuestionArr2, 0, length);
                }
                // Every entry but the last is followed by readTag to consume the next entry's tag;
                // the tag after the last entry is left for the outer loop.
                while (length < i - 1) {
                    paperQuestionArr2[length] = new PaperQuestion();
                    input.readMessage(paperQuestionArr2[length]);
                    input.readTag();
                    length++;
                }
                paperQuestionArr2[length] = new PaperQuestion();
                input.readMessage(paperQuestionArr2[length]);
                // The field is replaced only after all entries in the run are read, so if a read
                // throws, the old array stays in place.
                this.savePaperQuestion = paperQuestionArr2;
            }
        }
    }
}
