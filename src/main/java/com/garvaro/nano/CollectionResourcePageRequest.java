/*
 * Carries a paging request for a collection of resources, with five optional fields: page number,
 * page size, two small codes for content type and order type, and an account id. Setters and
 * mergeFrom record presence in bitField0. computeSerializedSize and writeTo encode exactly the
 * fields whose bit is set, in field order 1 to 5. When decoding, the two code fields accept only a
 * fixed set of values, and any other value leaves the field as it was.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

public final class CollectionResourcePageRequest
        extends com.google.protobuf.nano.MessageNano {

    /**
     * Zero-length array shared by every caller. The volatile read plus the second null check under
     * the lock create it once and publish it fully built.
     */
    private static volatile CollectionResourcePageRequest[]
            _emptyArray;
    public static CollectionResourcePageRequest[]
            emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CollectionResourcePageRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Map of present fields: 0x01 is pageNo, 0x02 pageSize, 0x04 resourceContentType, 0x08
     * correctResourceOrderType and 0x10 accountId.
     */
    private int bitField0;
    private long pageNo_;
    private long pageSize_;
    private int resourceContentType_;
    private int correctResourceOrderType_;
    private long accountId_;

    public CollectionResourcePageRequest() {
        clear();
    }

    public CollectionResourcePageRequest clear() {
        bitField0 = 0;
        pageNo_ = 0L;
        pageSize_ = 0L;
        resourceContentType_ = 0;
        correctResourceOrderType_ = 0;
        accountId_ = 0L;
        // Marks the cached size stale, so the next size query recomputes it from the cleared
        // fields.
        cachedSize = -1;
        return this;
    }

    public long getPageNo() {
        return pageNo_;
    }
    public boolean hasPageNo() {
        return (bitField0 & 0x00000001) != 0;
    }
    /**
     * No range check is made here. Any long, including 0 or a negative number, is stored and
     * marked present.
     */
    public CollectionResourcePageRequest setPageNo(long value) {
        pageNo_ = value;
        bitField0 |= 0x00000001;
        return this;
    }
    public CollectionResourcePageRequest clearPageNo() {
        pageNo_ = 0L;
        bitField0 &= ~0x00000001;
        return this;
    }

    public long getPageSize() {
        return pageSize_;
    }
    public boolean hasPageSize() {
        return (bitField0 & 0x00000002) != 0;
    }
    public CollectionResourcePageRequest setPageSize(long value) {
        pageSize_ = value;
        bitField0 |= 0x00000002;
        return this;
    }
    public CollectionResourcePageRequest clearPageSize() {
        pageSize_ = 0L;
        bitField0 &= ~0x00000002;
        return this;
    }

    public int getResourceContentType() {
        return resourceContentType_;
    }
    public boolean hasResourceContentType() {
        return (bitField0 & 0x00000004) != 0;
    }
    public CollectionResourcePageRequest setResourceContentType(int value) {
        resourceContentType_ = value;
        bitField0 |= 0x00000004;
        return this;
    }
    public CollectionResourcePageRequest clearResourceContentType() {
        resourceContentType_ = 0;
        bitField0 &= ~0x00000004;
        return this;
    }

    public int getCorrectResourceOrderType() {
        return correctResourceOrderType_;
    }
    public boolean hasCorrectResourceOrderType() {
        return (bitField0 & 0x00000008) != 0;
    }
    public CollectionResourcePageRequest setCorrectResourceOrderType(int value) {
        correctResourceOrderType_ = value;
        bitField0 |= 0x00000008;
        return this;
    }
    public CollectionResourcePageRequest clearCorrectResourceOrderType() {
        correctResourceOrderType_ = 0;
        bitField0 &= ~0x00000008;
        return this;
    }

    public long getAccountId() {
        return accountId_;
    }
    public boolean hasAccountId() {
        return (bitField0 & 0x00000010) != 0;
    }
    public CollectionResourcePageRequest setAccountId(long value) {
        accountId_ = value;
        bitField0 |= 0x00000010;
        return this;
    }
    public CollectionResourcePageRequest clearAccountId() {
        accountId_ = 0L;
        bitField0 &= ~0x00000010;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Page 2 with size 20 and no other fields set sums to (1+1) + (1+1) = 4 bytes. A negative
        // int32 code is sign-extended and would take 10 value bytes.
        int size = super.computeSerializedSize();
        if ((bitField0 & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, getPageNo());
        }
        if ((bitField0 & 0x00000002) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, getPageSize());
        }
        if ((bitField0 & 0x00000004) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, getResourceContentType());
        }
        if ((bitField0 & 0x00000008) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, getCorrectResourceOrderType());
        }
        if ((bitField0 & 0x00000010) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, getAccountId());
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Must test the same bits as computeSerializedSize. If one side wrote a field the other
        // skipped, the declared and written lengths would disagree.
        if ((bitField0 & 0x00000001) != 0) {
            output.writeInt64(1, getPageNo());
        }
        if ((bitField0 & 0x00000002) != 0) {
            output.writeInt64(2, getPageSize());
        }
        if ((bitField0 & 0x00000004) != 0) {
            output.writeInt32(3, getResourceContentType());
        }
        if ((bitField0 & 0x00000008) != 0) {
            output.writeInt32(4, getCorrectResourceOrderType());
        }
        if ((bitField0 & 0x00000010) != 0) {
            output.writeInt64(5, getAccountId());
        }
        super.writeTo(output);
    }

    @Override
    public CollectionResourcePageRequest mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            // Tags 8, 16, 24, 32 and 40 are fields 1 to 5 with varint wire type (field number
            // times 8). A tag of 0 signals the end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Skips fields with unrecognised tags and returns early only when the helper
                    // refuses to continue.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    pageNo_ = input.readInt64();
                    bitField0 |= 0x00000001;
                    break;
                }
                case 16: {
                    pageSize_ = input.readInt64();
                    bitField0 |= 0x00000002;
                    break;
                }
                case 24: {
                    // Unknown enum values are skipped.
                    int value = input.readInt32();
                    // Only codes 0 through 3 are taken. Reading 7 leaves resourceContentType_ and
                    // its presence bit exactly as they were, even if the field was set before.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            resourceContentType_ = value;
                            bitField0 |= 0x00000004;
                            break;
                    }
                    break;
                }
                case 32: {
                    int value = input.readInt32();
                    // Order type accepts 0, 1 or 2 only. For 3 or any other value the code is
                    // dropped without error, and the field keeps its prior value and presence bit.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            correctResourceOrderType_ = value;
                            bitField0 |= 0x00000008;
                            break;
                    }
                    break;
                }
                case 40: {
                    // Later occurrences of a field overwrite earlier ones, since each case assigns
                    // directly.
                    accountId_ = input.readInt64();
                    bitField0 |= 0x00000010;
                    break;
                }
            }
        }
    }

    public static CollectionResourcePageRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Builds a fresh request and fills it from the whole array. Truncated or malformed bytes
        // raise InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new CollectionResourcePageRequest(), data);
    }

    public static CollectionResourcePageRequest parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        // Stream variant with the same decoding and the same code filtering. I/O failures
        // propagate as IOException.
        return new CollectionResourcePageRequest().mergeFrom(input);
    }
}
