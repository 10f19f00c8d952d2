/*
 * Encodes a resource search request with six optional fields: page number and size, a query-type
 * code, a name string, an account id and a request id. Each field is tracked by a bit in
 * bitField0, which setters and mergeFrom set and the clear methods reset. computeSerializedSize
 * and writeTo walk the same six bits in field order 1 to 6, so the computed size matches the
 * written bytes. Decoding overwrites only the fields present in the input and keeps the others. It
 * drops query-type codes outside 0 to 2 without touching the stored value.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

public final class ResourceSearchRequest
        extends com.google.protobuf.nano.MessageNano {

    /**
     * Lazily built zero-length array shared by all callers. The volatile field and the locked
     * second check ensure it is created once.
     */
    private static volatile ResourceSearchRequest[]
            _emptyArray;
    public static ResourceSearchRequest[]
            emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ResourceSearchRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Map of present fields: 0x01 is pageNo, 0x02 pageSize, 0x04 resourceQueryType, 0x08 name,
     * 0x10 accountId and 0x20 requestId.
     */
    private int bitField0;
    private long pageNo_;
    private long pageSize_;
    private int resourceQueryType_;
    private String name_;
    private long accountId_;
    private long requestId_;

    public ResourceSearchRequest() {
        clear();
    }

    public ResourceSearchRequest clear() {
        bitField0 = 0;
        pageNo_ = 0L;
        pageSize_ = 0L;
        resourceQueryType_ = 0;
        name_ = "";
        accountId_ = 0L;
        requestId_ = 0L;
        // A value of -1 forces the serialized size to be recomputed after the reset.
        cachedSize = -1;
        return this;
    }

    public long getPageNo() {
        return pageNo_;
    }
    public boolean hasPageNo() {
        return (bitField0 & 0x00000001) != 0;
    }
    public ResourceSearchRequest setPageNo(long value) {
        pageNo_ = value;
        bitField0 |= 0x00000001;
        return this;
    }
    public com.garvaro.nano.ResourceSearchRequest clearPageNo() {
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
    public ResourceSearchRequest setPageSize(long value) {
        pageSize_ = value;
        bitField0 |= 0x00000002;
        return this;
    }
    public com.garvaro.nano.ResourceSearchRequest clearPageSize() {
        pageSize_ = 0L;
        bitField0 &= ~0x00000002;
        return this;
    }

    public int getResourceQueryType() {
        return resourceQueryType_;
    }
    public boolean hasResourceQueryType() {
        return (bitField0 & 0x00000004) != 0;
    }
    public ResourceSearchRequest setResourceQueryType(int value) {
        resourceQueryType_ = value;
        bitField0 |= 0x00000004;
        return this;
    }
    public ResourceSearchRequest clearResourceQueryType() {
        resourceQueryType_ = 0;
        bitField0 &= ~0x00000004;
        return this;
    }

    public String getName() {
        return name_;
    }
    public boolean hasName() {
        return (bitField0 & 0x00000008) != 0;
    }
    /**
     * Null is rejected with a NullPointerException before anything changes. An empty string is
     * accepted and, once set, is still written.
     */
    public ResourceSearchRequest setName(String value) {
        if (value == null) {
            throw null;
        }
        name_ = value;
        bitField0 |= 0x00000008;
        return this;
    }
    public ResourceSearchRequest clearName() {
        name_ = "";
        bitField0 &= ~0x00000008;
        return this;
    }

    public long getAccountId() {
        return accountId_;
    }
    public boolean hasAccountId() {
        return (bitField0 & 0x00000010) != 0;
    }
    public ResourceSearchRequest setAccountId(long value) {
        accountId_ = value;
        bitField0 |= 0x00000010;
        return this;
    }
    public ResourceSearchRequest clearAccountId() {
        accountId_ = 0L;
        bitField0 &= ~0x00000010;
        return this;
    }

    public long getRequestId() {
        return requestId_;
    }
    public boolean hasRequestId() {
        return (bitField0 & 0x00000020) != 0;
    }
    public ResourceSearchRequest setRequestId(long value) {
        requestId_ = value;
        bitField0 |= 0x00000020;
        return this;
    }
    public ResourceSearchRequest clearRequestId() {
        requestId_ = 0L;
        bitField0 &= ~0x00000020;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Worked example: name "abc" in field 4 adds 1 tag byte, 1 length byte and 3 UTF-8 bytes,
        // 5 in all. pageNo 1 adds 2 bytes, and a requestId explicitly set to 0 also adds 2,
        // because presence, not value, decides inclusion.
        int size = super.computeSerializedSize();
        if ((bitField0 & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, getPageNo());
        }
        if ((bitField0 & 0x00000002) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, getPageSize());
        }
        if ((bitField0 & 0x00000004) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, getResourceQueryType());
        }
        if ((bitField0 & 0x00000008) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(4, getName());
        }
        if ((bitField0 & 0x00000010) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, getAccountId());
        }
        if ((bitField0 & 0x00000020) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, getRequestId());
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Tests the same bits in the same order as computeSerializedSize, so the length computed
        // up front matches what is written.
        if ((bitField0 & 0x00000001) != 0) {
            output.writeInt64(1, getPageNo());
        }
        if ((bitField0 & 0x00000002) != 0) {
            output.writeInt64(2, getPageSize());
        }
        if ((bitField0 & 0x00000004) != 0) {
            output.writeInt32(3, getResourceQueryType());
        }
        if ((bitField0 & 0x00000008) != 0) {
            output.writeString(4, getName());
        }
        if ((bitField0 & 0x00000010) != 0) {
            output.writeInt64(5, getAccountId());
        }
        if ((bitField0 & 0x00000020) != 0) {
            output.writeInt64(6, getRequestId());
        }
        super.writeTo(output);
    }

    @Override
    public ResourceSearchRequest mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            // Tag 34 is field 4 with wire type 2 (length-delimited, 4*8+2). The known tags 8, 16,
            // 24, 40 and 48 are varint fields 1, 2, 3, 5 and 6.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Skips any field this message does not know. Parsing stops early only if the
                    // helper returns false.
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
                    // Accepts 0, 1 or 2. A value such as 5 is read and discarded, so a previous
                    // query type and its presence bit survive.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            resourceQueryType_ = value;
                            bitField0 |= 0x00000004;
                            break;
                    }
                    break;
                }
                case 34: {
                    // readString decodes the length-prefixed bytes as UTF-8. A later field 4
                    // replaces an earlier one.
                    name_ = input.readString();
                    bitField0 |= 0x00000008;
                    break;
                }
                case 40: {
                    accountId_ = input.readInt64();
                    bitField0 |= 0x00000010;
                    break;
                }
                case 48: {
                    // Read as a full 64-bit value, so a negative request id round-trips unchanged.
                    requestId_ = input.readInt64();
                    bitField0 |= 0x00000020;
                    break;
                }
            }
        }
    }

    public static ResourceSearchRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Decodes into a new instance. Malformed bytes raise InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ResourceSearchRequest(), data);
    }

    public static ResourceSearchRequest parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        // Stream variant of the same decoding. I/O failures propagate as IOException.
        return new ResourceSearchRequest().mergeFrom(input);
    }
}
