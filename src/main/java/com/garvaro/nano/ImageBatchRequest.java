/*
 * Holds a batch request for an image, given either as a URL or as base64 data, with optional
 * limits by book, pages and students and a trace identifier, and converts it to and from the
 * protobuf wire format through the nano runtime. Singular strings are tracked by presence bits in
 * bitField0_, which setters and parsing turn on and the clear methods turn off. Only fields whose
 * bit is set are sized and written. The two repeated fields are public arrays, written element by
 * element with nulls skipped. computeSerializedSize and writeTo use identical conditions and
 * order, and mergeFrom replaces singular values while appending to repeated ones.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ImageBatchRequest extends MessageNano {

    /**
     * Shared zero-length array, created on the first call to emptyArray.
     */
    private static volatile ImageBatchRequest[] _emptyArray;
    /**
     * Presence bits are 0x1 batchId_, 0x2 imageUrl_, 0x4 base64ImageData_, 0x8 limitBookId_ and
     * 0x10 traceId_; a field set to the empty string is still written, while one never set is
     * omitted.
     */
    private int bitField0_;
    private String batchId_;
    private String imageUrl_;
    private String base64ImageData_;
    private String limitBookId_;
    /**
     * Repeated field 5 has no presence bit, and callers may assign any array or null; sizing,
     * writing and merging all tolerate null.
     */
    public String[] limitPageIds;
    public String[] limitStudentIds;
    private String traceId_;

    /**
     * Double-checked creation: the volatile read skips the lock once the array exists, and the
     * second check inside the lock stops two threads from each creating one.
     */
    public static ImageBatchRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ImageBatchRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public ImageBatchRequest() {
        clear();
    }

    /**
     * Resets every field and bit, and sets cachedSize to -1 so the next size query recomputes
     * instead of reusing a stale value.
     */
    public ImageBatchRequest clear() {
        bitField0_ = 0;
        batchId_ = "";
        imageUrl_ = "";
        base64ImageData_ = "";
        limitBookId_ = "";
        limitPageIds = WireFormatNano.EMPTY_STRING_ARRAY;
        limitStudentIds = WireFormatNano.EMPTY_STRING_ARRAY;
        traceId_ = "";
        cachedSize = -1;
        return this;
    }

    /**
     * Each clear method restores the empty string and drops only that field's bit, so the field is
     * left out of later output.
     */
    public ImageBatchRequest clearBase64ImageData() {
        base64ImageData_ = "";
        bitField0_ = (bitField0_ & ~0x4);
        return this;
    }

    public ImageBatchRequest clearBatchId() {
        batchId_ = "";
        bitField0_ = (bitField0_ & ~0x1);
        return this;
    }

    public ImageBatchRequest clearImageUrl() {
        imageUrl_ = "";
        bitField0_ = (bitField0_ & ~0x2);
        return this;
    }

    public ImageBatchRequest clearLimitBookId() {
        limitBookId_ = "";
        bitField0_ = (bitField0_ & ~0x8);
        return this;
    }

    public ImageBatchRequest clearTraceId() {
        traceId_ = "";
        bitField0_ = (bitField0_ & ~0x10);
        return this;
    }

    /**
     * Sums the encoded length of each present field under the same conditions as writeTo; for
     * example, a batchId_ of "ab" costs 1 tag byte, 1 length byte and 2 data bytes, 4 in all.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, batchId_);
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, imageUrl_);
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, base64ImageData_);
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(4, limitBookId_);
        }
        // A null or empty array adds nothing; for elements "a", "bb", null, the data size is
        // (1+1)+(1+2) = 5 and two tags bring it to 7.
        if (limitPageIds != null && limitPageIds.length > 0) {
            int dataSize = 0;
            int count = 0;
            for (int i = 0; i < limitPageIds.length; i++) {
                String element = limitPageIds[i];
                if (element != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // one tag byte per non-null element
            size += 1 * count;
        }
        if (limitStudentIds != null && limitStudentIds.length > 0) {
            int dataSize = 0;
            int count = 0;
            for (int i = 0; i < limitStudentIds.length; i++) {
                String element = limitStudentIds[i];
                if (element != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            size += 1 * count;
        }
        // Field 64's tag is 514, which takes two varint bytes; computeStringSize includes that.
        if ((bitField0_ & 0x10) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(64, traceId_);
        }
        return size;
    }

    public String getBase64ImageData() {
        return base64ImageData_;
    }

    public String getBatchId() {
        return batchId_;
    }

    public String getImageUrl() {
        return imageUrl_;
    }

    public String getLimitBookId() {
        return limitBookId_;
    }

    public String getTraceId() {
        return traceId_;
    }

    public boolean hasBase64ImageData() {
        return ((bitField0_ & 0x4) != 0);
    }

    public boolean hasBatchId() {
        return ((bitField0_ & 0x1) != 0);
    }

    public boolean hasImageUrl() {
        return ((bitField0_ & 0x2) != 0);
    }

    public boolean hasLimitBookId() {
        return ((bitField0_ & 0x8) != 0);
    }

    public boolean hasTraceId() {
        return ((bitField0_ & 0x10) != 0);
    }

    /**
     * Setters throw NullPointerException on null and set the bit even for an empty value, so
     * setX("") makes hasX() true and the field is written.
     */
    public ImageBatchRequest setBase64ImageData(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        base64ImageData_ = value;
        bitField0_ |= 0x4;
        return this;
    }

    public ImageBatchRequest setBatchId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        batchId_ = value;
        bitField0_ |= 0x1;
        return this;
    }

    public ImageBatchRequest setImageUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        imageUrl_ = value;
        bitField0_ |= 0x2;
        return this;
    }

    public ImageBatchRequest setLimitBookId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        limitBookId_ = value;
        bitField0_ |= 0x8;
        return this;
    }

    public ImageBatchRequest setTraceId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        traceId_ = value;
        bitField0_ |= 0x10;
        return this;
    }

    /**
     * Writes present fields in ascending field number, in step with computeSerializedSize so the
     * precomputed length matches the bytes produced.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((bitField0_ & 0x1) != 0) {
            output.writeString(1, batchId_);
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeString(2, imageUrl_);
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeString(3, base64ImageData_);
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeString(4, limitBookId_);
        }
        // Each non-null element becomes its own field-5 entry with its own tag.
        if (limitPageIds != null && limitPageIds.length > 0) {
            for (int i = 0; i < limitPageIds.length; i++) {
                String element = limitPageIds[i];
                if (element != null) {
                    output.writeString(5, element);
                }
            }
        }
        if (limitStudentIds != null && limitStudentIds.length > 0) {
            for (int i = 0; i < limitStudentIds.length; i++) {
                String element = limitStudentIds[i];
                if (element != null) {
                    output.writeString(6, element);
                }
            }
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeString(64, traceId_);
        }
        super.writeTo(output);
    }

    public static ImageBatchRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ImageBatchRequest(), data);
    }

    public static ImageBatchRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ImageBatchRequest().mergeFrom(input);
    }

    /**
     * Loops until readTag returns 0 at end of input. A tag is the field number shifted left three
     * bits plus wire type 2, so 10 is field 1, 42 is field 5 and 514 is field 64. A singular field
     * seen twice keeps its last value.
     */
    @Override
    public ImageBatchRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                batchId_ = input.readString();
                bitField0_ |= 0x1;
            } else if (tag == 18) {
                imageUrl_ = input.readString();
                bitField0_ |= 0x2;
            } else if (tag == 26) {
                base64ImageData_ = input.readString();
                bitField0_ |= 0x4;
            } else if (tag == 34) {
                limitBookId_ = input.readString();
                bitField0_ |= 0x8;
            } else if (tag == 42) {
                // The library counts the run of consecutive tag-42 entries starting here and
                // rewinds, so a run of three grows an existing array of two to five in one
                // allocation; runs split by other fields each append separately.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                int i = limitPageIds == null ? 0 : limitPageIds.length;
                String[] newArray = new String[i + arrayLength];
                if (i != 0) {
                    System.arraycopy(limitPageIds, 0, newArray, 0, i);
                }
                // each element but the last is followed by the tag of the next one
                while (i < newArray.length - 1) {
                    newArray[i] = input.readString();
                    input.readTag();
                    i++;
                }
                // The last element's following tag is left unread, so the outer loop dispatches
                // it.
                newArray[i] = input.readString();
                limitPageIds = newArray;
            } else if (tag == 50) {
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                int i = limitStudentIds == null ? 0 : limitStudentIds.length;
                String[] newArray = new String[i + arrayLength];
                if (i != 0) {
                    System.arraycopy(limitStudentIds, 0, newArray, 0, i);
                }
                while (i < newArray.length - 1) {
                    newArray[i] = input.readString();
                    input.readTag();
                    i++;
                }
                newArray[i] = input.readString();
                limitStudentIds = newArray;
            } else if (tag == 514) {
                traceId_ = input.readString();
                bitField0_ |= 0x10;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
