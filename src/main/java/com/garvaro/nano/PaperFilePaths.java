/*
 * Pairs a paper question's numeric identifier with up to four path strings and converts them to
 * and from the protobuf wire format through the nano runtime. Each field has a presence bit in
 * bitField0_ that setters and mergeFrom turn on and the clear methods turn off.
 * computeSerializedSize and writeTo include a field only when its bit is set and visit fields in
 * the same order, so the size matches the bytes written. parseFrom creates an empty instance and
 * merges the input into it.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PaperFilePaths extends MessageNano {

    private static volatile PaperFilePaths[] _emptyArray;
    /**
     * Presence bits are 0x1 paperQuestionId_, 0x2 docPath_, 0x4 htmlPath_, 0x8 txtPath_ and 0x10
     * imgPath_; the clear methods are ordered by name, not by bit, so check the mask when editing
     * one.
     */
    private int bitField0_;
    private long paperQuestionId_;
    private String docPath_;
    private String htmlPath_;
    private String txtPath_;
    private String imgPath_;

    public static PaperFilePaths[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PaperFilePaths[0];
                }
            }
        }
        return _emptyArray;
    }

    public PaperFilePaths() {
        clear();
    }

    /**
     * Restores defaults, drops all presence bits and sets cachedSize to -1 so the next size query
     * recomputes.
     */
    public PaperFilePaths clear() {
        bitField0_ = 0;
        paperQuestionId_ = 0L;
        docPath_ = "";
        htmlPath_ = "";
        txtPath_ = "";
        imgPath_ = "";
        cachedSize = -1;
        return this;
    }

    public PaperFilePaths clearDocPath() {
        docPath_ = "";
        bitField0_ = (bitField0_ & ~0x2);
        return this;
    }

    public PaperFilePaths clearHtmlPath() {
        htmlPath_ = "";
        bitField0_ = (bitField0_ & ~0x4);
        return this;
    }

    public PaperFilePaths clearImgPath() {
        imgPath_ = "";
        bitField0_ = (bitField0_ & ~0x10);
        return this;
    }

    /**
     * Only the bit decides output: a cleared id is omitted, while an id explicitly set to 0 is
     * still written.
     */
    public PaperFilePaths clearPaperQuestionId() {
        paperQuestionId_ = 0L;
        bitField0_ = (bitField0_ & ~0x1);
        return this;
    }

    public PaperFilePaths clearTxtPath() {
        txtPath_ = "";
        bitField0_ = (bitField0_ & ~0x8);
        return this;
    }

    /**
     * Field 1 is a varint int64: the value 300 takes a 1-byte tag plus 2 varint bytes, and any
     * negative value takes 10 varint bytes because it is sign-extended to 64 bits.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, paperQuestionId_);
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, docPath_);
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, htmlPath_);
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(4, txtPath_);
        }
        if ((bitField0_ & 0x10) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(5, imgPath_);
        }
        return size;
    }

    public String getDocPath() {
        return docPath_;
    }

    public String getHtmlPath() {
        return htmlPath_;
    }

    public String getImgPath() {
        return imgPath_;
    }

    public long getPaperQuestionId() {
        return paperQuestionId_;
    }

    public String getTxtPath() {
        return txtPath_;
    }

    public boolean hasDocPath() {
        return ((bitField0_ & 0x2) != 0);
    }

    public boolean hasHtmlPath() {
        return ((bitField0_ & 0x4) != 0);
    }

    public boolean hasImgPath() {
        return ((bitField0_ & 0x10) != 0);
    }

    public boolean hasPaperQuestionId() {
        return ((bitField0_ & 0x1) != 0);
    }

    public boolean hasTxtPath() {
        return ((bitField0_ & 0x8) != 0);
    }

    public PaperFilePaths setDocPath(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        docPath_ = value;
        bitField0_ |= 0x2;
        return this;
    }

    public PaperFilePaths setHtmlPath(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        htmlPath_ = value;
        bitField0_ |= 0x4;
        return this;
    }

    public PaperFilePaths setImgPath(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        imgPath_ = value;
        bitField0_ |= 0x10;
        return this;
    }

    /**
     * Takes a primitive, so no null check is needed; the bit is set even for 0.
     */
    public PaperFilePaths setPaperQuestionId(long value) {
        paperQuestionId_ = value;
        bitField0_ |= 0x1;
        return this;
    }

    public PaperFilePaths setTxtPath(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        txtPath_ = value;
        bitField0_ |= 0x8;
        return this;
    }

    /**
     * Writes present fields in field-number order 1 to 5, matching computeSerializedSize.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((bitField0_ & 0x1) != 0) {
            output.writeInt64(1, paperQuestionId_);
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeString(2, docPath_);
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeString(3, htmlPath_);
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeString(4, txtPath_);
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeString(5, imgPath_);
        }
        super.writeTo(output);
    }

    public static PaperFilePaths parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PaperFilePaths(), data);
    }

    public static PaperFilePaths parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PaperFilePaths().mergeFrom(input);
    }

    /**
     * Tag 8 is field 1 with wire type 0 (varint); tags 18, 26, 34 and 42 are fields 2 to 5 with
     * wire type 2 (length-delimited). A field seen twice keeps its last value, and readTag
     * returning 0 marks end of input.
     */
    @Override
    public PaperFilePaths mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                paperQuestionId_ = input.readInt64();
                bitField0_ |= 0x1;
            } else if (tag == 18) {
                docPath_ = input.readString();
                bitField0_ |= 0x2;
            } else if (tag == 26) {
                htmlPath_ = input.readString();
                bitField0_ |= 0x4;
            } else if (tag == 34) {
                txtPath_ = input.readString();
                bitField0_ |= 0x8;
            } else if (tag == 42) {
                imgPath_ = input.readString();
                bitField0_ |= 0x10;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
