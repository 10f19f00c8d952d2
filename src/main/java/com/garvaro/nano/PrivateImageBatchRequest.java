/*
 * Carries a batch identifier, an image given by URL or base64 data, a list of private book
 * identifiers and a trace identifier, and converts them to and from the protobuf wire format via
 * the nano runtime. Singular strings are tracked by presence bits in bitField0_, set by setters
 * and parsing and cleared by the clear methods. The public privateBookIds array has no bit and is
 * written element by element with nulls skipped. computeSerializedSize and writeTo apply identical
 * conditions in identical order, and mergeFrom replaces singular values while appending book
 * identifiers.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PrivateImageBatchRequest extends MessageNano {

    private static volatile PrivateImageBatchRequest[] _emptyArray;
    /**
     * Presence bits are 0x1 batchId_, 0x2 imageUrl_, 0x4 base64ImageData_ and 0x8 traceId_;
     * traceId_ is still field 64 on the wire, and bits need only be unique within this class.
     */
    private int bitField0_;
    private String batchId_;
    private String imageUrl_;
    private String base64ImageData_;
    /**
     * Repeated field 4; callers may assign any array or null, and sizing and writing ignore null
     * elements.
     */
    public String[] privateBookIds;
    private String traceId_;

    /**
     * Double-checked creation: the volatile read avoids locking once the array exists, and the
     * inner check stops a second allocation.
     */
    public static PrivateImageBatchRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PrivateImageBatchRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public PrivateImageBatchRequest() {
        clear();
    }

    /**
     * Resets all fields and bits, and sets cachedSize to -1 so a later size query recomputes.
     */
    public PrivateImageBatchRequest clear() {
        bitField0_ = 0;
        batchId_ = "";
        imageUrl_ = "";
        base64ImageData_ = "";
        privateBookIds = WireFormatNano.EMPTY_STRING_ARRAY;
        traceId_ = "";
        cachedSize = -1;
        return this;
    }

    public PrivateImageBatchRequest clearBase64ImageData() {
        base64ImageData_ = "";
        bitField0_ = (bitField0_ & ~0x4);
        return this;
    }

    public PrivateImageBatchRequest clearBatchId() {
        batchId_ = "";
        bitField0_ = (bitField0_ & ~0x1);
        return this;
    }

    public PrivateImageBatchRequest clearImageUrl() {
        imageUrl_ = "";
        bitField0_ = (bitField0_ & ~0x2);
        return this;
    }

    public PrivateImageBatchRequest clearTraceId() {
        traceId_ = "";
        bitField0_ = (bitField0_ & ~0x8);
        return this;
    }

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
        // A null or empty array adds nothing; the ids "x" and "yz" give (1+1)+(1+2) = 5 data bytes
        // plus 2 tag bytes, 7 in all.
        if (privateBookIds != null && privateBookIds.length > 0) {
            int dataSize = 0;
            int count = 0;
            for (int i = 0; i < privateBookIds.length; i++) {
                String element = privateBookIds[i];
                if (element != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // one tag byte per non-null element
            size += 1 * count;
        }
        // Tag 514 for field 64 takes two varint bytes, which computeStringSize includes.
        if ((bitField0_ & 0x8) != 0) {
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

    public boolean hasTraceId() {
        return ((bitField0_ & 0x8) != 0);
    }

    /**
     * Setters throw NullPointerException on null and set the bit even for an empty string, so that
     * value is still written.
     */
    public PrivateImageBatchRequest setBase64ImageData(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        base64ImageData_ = value;
        bitField0_ |= 0x4;
        return this;
    }

    public PrivateImageBatchRequest setBatchId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        batchId_ = value;
        bitField0_ |= 0x1;
        return this;
    }

    public PrivateImageBatchRequest setImageUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        imageUrl_ = value;
        bitField0_ |= 0x2;
        return this;
    }

    public PrivateImageBatchRequest setTraceId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        traceId_ = value;
        bitField0_ |= 0x8;
        return this;
    }

    /**
     * Writes fields in ascending field number under the same conditions as computeSerializedSize,
     * so the computed size and output agree.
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
        if (privateBookIds != null && privateBookIds.length > 0) {
            for (int i = 0; i < privateBookIds.length; i++) {
                String element = privateBookIds[i];
                if (element != null) {
                    output.writeString(4, element);
                }
            }
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeString(64, traceId_);
        }
        super.writeTo(output);
    }

    public static PrivateImageBatchRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PrivateImageBatchRequest(), data);
    }

    public static PrivateImageBatchRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PrivateImageBatchRequest().mergeFrom(input);
    }

    /**
     * Loops until readTag returns 0 at end of input. Tags are field number times 8 plus wire type
     * 2, so 34 is field 4 and 514 is field 64; a singular field seen twice keeps its last value.
     */
    @Override
    public PrivateImageBatchRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // The library counts the run of consecutive tag-34 entries from here and rewinds;
                // the run is appended after any ids already present, in one allocation.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                int i = privateBookIds == null ? 0 : privateBookIds.length;
                String[] newArray = new String[i + arrayLength];
                if (i != 0) {
                    System.arraycopy(privateBookIds, 0, newArray, 0, i);
                }
                // each element but the last is followed by the tag of the next one
                while (i < newArray.length - 1) {
                    newArray[i] = input.readString();
                    input.readTag();
                    i++;
                }
                // The last element's following tag stays unread for the outer loop to dispatch.
                newArray[i] = input.readString();
                privateBookIds = newArray;
            } else if (tag == 514) {
                traceId_ = input.readString();
                bitField0_ |= 0x8;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
