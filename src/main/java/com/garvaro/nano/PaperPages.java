/*
 * Pairs an optional 64-bit paper id (field 2, presence bit 1 of bitField0_) with a repeated list
 * of 64-bit page ids (field 1) kept in the public pageId array. Serialization writes each page id
 * with its own tag and then the paper id, and computeSerializedSize counts exactly those bytes.
 * mergeFrom accepts page ids either one per tag or packed into a length-delimited run. In both
 * forms it appends them after the ids already held, so merging twice concatenates the lists.
 * pageId has no presence bit; an empty array means no ids.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PaperPages extends MessageNano {
    private static volatile PaperPages[] _emptyArray;
    private int bitField0_;
    /**
     * The array is replaced as a whole rather than grown in place. Both size and write treat null
     * and an empty array alike and emit nothing for them.
     */
    public long[] pageId;
    private long paperId_;

    public PaperPages() {
        clear();
    }

    public static PaperPages[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PaperPages[0];
                }
            }
        }
        return _emptyArray;
    }

    public static PaperPages parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PaperPages(), data);
    }

    public PaperPages clear() {
        this.bitField0_ = 0;
        this.pageId = WireFormatNano.EMPTY_LONG_ARRAY;
        this.paperId_ = 0;
        this.cachedSize = -1;
        return this;
    }

    public PaperPages clearPaperId() {
        this.paperId_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        long[] pageIds = this.pageId;
        if (pageIds != null && pageIds.length > 0) {
            int index = 0;
            int dataSize = 0;
            long[] current;
            while (true) {
                current = this.pageId;
                if (index >= current.length) {
                    break;
                }
                // For example, {5, 300} gives a dataSize of 1 + 2 = 3, and the tag bytes added
                // below bring the total to 5.
                dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(current[index]);
                index++;
            }
            // one tag byte per element
            computeSerializedSize = computeSerializedSize + dataSize + (current.length * 1);
        }
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(2, this.paperId_) : computeSerializedSize;
    }

    public long getPaperId() {
        return this.paperId_;
    }

    public boolean hasPaperId() {
        return (this.bitField0_ & 1) != 0;
    }

    public PaperPages setPaperId(long paperId) {
        this.paperId_ = paperId;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        long[] pageIds = this.pageId;
        if (pageIds != null && pageIds.length > 0) {
            int index = 0;
            while (true) {
                long[] current = this.pageId;
                if (index >= current.length) {
                    break;
                }
                // Each id gets its own field-1 tag, matching the one tag byte per element counted
                // in computeSerializedSize.
                codedOutputByteBufferNano.writeInt64(1, current[index]);
                index++;
            }
        }
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt64(2, this.paperId_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static PaperPages parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PaperPages().mergeFrom(input);
    }

    @Override
    public PaperPages mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 10) {
                    if (tag != 16) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.paperId_ = input.readInt64();
                        this.bitField0_ |= 1;
                    }
                } else {
                    // packed page ids: count the values first, then rewind and read them
                    int byteLength = input.readRawVarint32();
                    // Tag 10 is field 1 (1 << 3 = 8) with wire type 2. pushLimit returns the outer
                    // limit, and popLimit restores it below so the outer loop can read past this
                    // run.
                    int limit = input.pushLimit(byteLength);
                    int position = input.getPosition();
                    int count = 0;
                    // For example, a run encoding 5 and 300 has a byteLength of 3 and ends with a
                    // count of 2.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt64();
                        count++;
                    }
                    input.rewindToPosition(position);
                    long[] existing = this.pageId;
                    int length = existing == null ? 0 : existing.length;
                    // With one id already held and a count of 2, the new array has 3 slots. The
                    // old ids are copied first, so the new ones follow them.
                    long[] merged = new long[(count + length)];
                    if (length != 0) {
                        System.arraycopy(existing, 0, merged, 0, length);
                    }
                    while (length < merged.length) {
                        merged[length] = input.readInt64();
                        length++;
                    }
                    this.pageId = merged;
                    input.popLimit(limit);
                }
            } else {
                // This counts the run of consecutive tag-8 entries that starts with the current
                // one, then returns the input to the current value so it can be read below.
                int repeatedCount = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                long[] existing = this.pageId;
                int length = existing == null ? 0 : existing.length;
                long[] merged = new long[(repeatedCount + length)];
                if (length != 0) {
                    System.arraycopy(existing, 0, merged, 0, length);
                }
                while (length < merged.length - 1) {
                    merged[length] = input.readInt64();
                    input.readTag();
                    length++;
                }
                merged[length] = input.readInt64();
                this.pageId = merged;
            }
        }
    }
}
