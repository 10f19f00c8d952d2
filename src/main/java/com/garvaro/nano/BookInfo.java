/*
 * Holds a book record of three optional fields (a numeric id, an ISBN string and a reference book
 * id) and converts it to and from the protobuf wire format through the nano runtime. Each setter
 * stores its value and sets one bit in bitField0. computeSerializedSize and writeTo emit only
 * fields whose bit is set, and mergeFrom sets the same bits as it decodes, so presence survives a
 * round trip even for zero or empty values. Instances are mutable, and clear() returns one to its
 * freshly built state.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

public final class BookInfo
        extends com.google.protobuf.nano.MessageNano {

    /**
     * Shared zero-length array, built lazily. It is volatile so that the unlocked null test in
     * emptyArray sees a fully built array once another thread has created it.
     */
    private static volatile BookInfo[]
            _emptyArray;
    public static BookInfo[]
            emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BookInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Presence bits: 0x1 is id, 0x2 is isbn and 0x4 is refBookId. Each setter, clearer, clear()
     * and mergeFrom change a field's value and its bit together.
     */
    private int bitField0;
    private long id_;
    private String isbn_;
    private long refBookId_;

    public BookInfo() {
        clear();
    }

    public BookInfo clear() {
        bitField0 = 0;
        id_ = 0L;
        isbn_ = "";
        refBookId_ = 0L;
        // The value -1 marks the serialized size as not yet computed, so a size cached before
        // clearing is not reused.
        cachedSize = -1;
        return this;
    }

    public long getId() {
        return id_;
    }
    public boolean hasId() {
        return (bitField0 & 0x00000001) != 0;
    }
    /**
     * Setting 0 still marks the id present, so it is serialized. Only clearId or clear() removes
     * it from the output.
     */
    public BookInfo setId(long value) {
        id_ = value;
        bitField0 |= 0x00000001;
        return this;
    }
    public BookInfo clearId() {
        id_ = 0L;
        bitField0 &= ~0x00000001;
        return this;
    }

    public String getIsbn() {
        return isbn_;
    }
    public boolean hasIsbn() {
        return (bitField0 & 0x00000002) != 0;
    }
    public BookInfo setIsbn(String value) {
        if (value == null) {
            // Throwing null raises a NullPointerException, so a null ISBN is rejected before any
            // state changes.
            throw null;
        }
        isbn_ = value;
        bitField0 |= 0x00000002;
        return this;
    }
    public BookInfo clearIsbn() {
        isbn_ = "";
        bitField0 &= ~0x00000002;
        return this;
    }

    public long getRefBookId() {
        return refBookId_;
    }
    public boolean hasRefBookId() {
        return (bitField0 & 0x00000004) != 0;
    }
    public BookInfo setRefBookId(long value) {
        refBookId_ = value;
        bitField0 |= 0x00000004;
        return this;
    }
    public BookInfo clearRefBookId() {
        refBookId_ = 0L;
        bitField0 &= ~0x00000004;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Each present field costs its tag plus its encoded value. An id of 5 in field 1 takes 1 +
        // 1 = 2 bytes, while a negative int64 such as -1 takes 1 + 10 = 11 bytes.
        int size = super.computeSerializedSize();
        if ((bitField0 & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, getId());
        }
        if ((bitField0 & 0x00000002) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, getIsbn());
        }
        if ((bitField0 & 0x00000004) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, getRefBookId());
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Checks the same bits in the same order as computeSerializedSize, so the bytes written
        // match the computed size. Fields go out in ascending field number.
        if ((bitField0 & 0x00000001) != 0) {
            output.writeInt64(1, getId());
        }
        if ((bitField0 & 0x00000002) != 0) {
            output.writeString(2, getIsbn());
        }
        if ((bitField0 & 0x00000004) != 0) {
            output.writeInt64(3, getRefBookId());
        }
        super.writeTo(output);
    }

    @Override
    public BookInfo mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            // A tag is the field number shifted left three bits plus the wire type. So 8 is field
            // 1 as a varint, 18 is field 2 length-delimited and 24 is field 3 as a varint. A tag
            // of 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Other tags are skipped. If the helper reports that parsing cannot continue,
                    // the message is returned with the fields read so far.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // Each case simply assigns, so a field repeated in the input keeps its last
                    // occurrence. Fields absent from the input keep their current values.
                    id_ = input.readInt64();
                    bitField0 |= 0x00000001;
                    break;
                }
                case 18: {
                    isbn_ = input.readString();
                    bitField0 |= 0x00000002;
                    break;
                }
                case 24: {
                    refBookId_ = input.readInt64();
                    bitField0 |= 0x00000004;
                    break;
                }
            }
        }
    }

    public static BookInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Parses into a new instance, so no earlier state carries over. Malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new BookInfo(), data);
    }

    public static BookInfo parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        // Stream variant of the same decoding. I/O failures propagate as IOException.
        return new BookInfo().mergeFrom(input);
    }
}
