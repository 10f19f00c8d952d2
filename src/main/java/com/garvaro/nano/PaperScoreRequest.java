/*
 * Holds a protobuf nano message for scoring a paper. Six optional string, number and bytes fields
 * are tracked by presence bits in bitField0_, while three public repeated message arrays,
 * discernContent, selectedChapters and selectedClasses, carry no bits and are written whenever
 * they hold non-null elements. Setters and clear methods keep each scalar value and its bit in
 * step. computeSerializedSize and writeTo walk the fields in the same order under the same
 * conditions. mergeFrom decodes tags back into fields, appending repeated entries to whatever the
 * arrays already hold.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

import school.common.proto.model.nano.ClassSelection;

public final class PaperScoreRequest extends MessageNano {
    private static volatile PaperScoreRequest[] _emptyArray;
    private String batchId_;
    /**
     * Presence bits for the scalar fields: 1 batchId, 2 schoolYear, 4 schoolId, 8 imageBin, 16
     * paperPath, 32 scoredImageBin. The bit order does not follow field numbers, so check the mask
     * each method uses.
     */
    private int bitField0_;
    /**
     * Public with no guard: callers may replace the array, set it to null or leave null slots, and
     * the size and write loops skip null arrays and null elements alike.
     */
    public DiscernPageResult[] discernContent;
    private byte[] imageBin_;
    private String paperPath_;
    private long schoolId_;
    private int schoolYear_;
    private byte[] scoredImageBin_;
    public PaperChapter[] selectedChapters;
    public ClassSelection[] selectedClasses;

    public PaperScoreRequest() {
        clear();
    }

    /**
     * Creates the shared zero-length array lazily under the library lock, rechecking null inside
     * so concurrent first callers get the same instance.
     */
    public static PaperScoreRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PaperScoreRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Decodes a whole byte array into a fresh instance; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static PaperScoreRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PaperScoreRequest(), data);
    }

    /**
     * Resets scalars and bits and points the repeated fields at each type's shared empty array;
     * sharing is harmless because a zero-length array cannot be changed, and mergeFrom builds a
     * new array rather than writing into the old one.
     */
    public PaperScoreRequest clear() {
        this.bitField0_ = 0;
        this.batchId_ = "";
        this.schoolYear_ = 0;
        this.discernContent = DiscernPageResult.emptyArray();
        this.schoolId_ = 0;
        this.imageBin_ = WireFormatNano.EMPTY_BYTES;
        this.paperPath_ = "";
        this.selectedChapters = PaperChapter.emptyArray();
        this.selectedClasses = ClassSelection.emptyArray();
        this.scoredImageBin_ = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public PaperScoreRequest clearBatchId() {
        this.batchId_ = "";
        // -2 is ~1, so only the batchId bit drops; -9, -17, -5, -3 and -33 below likewise clear
        // bits 8, 16, 4, 2 and 32.
        this.bitField0_ &= -2;
        return this;
    }

    public PaperScoreRequest clearImageBin() {
        this.imageBin_ = WireFormatNano.EMPTY_BYTES;
        this.bitField0_ &= -9;
        return this;
    }

    public PaperScoreRequest clearPaperPath() {
        this.paperPath_ = "";
        this.bitField0_ &= -17;
        return this;
    }

    public PaperScoreRequest clearSchoolId() {
        this.schoolId_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public PaperScoreRequest clearSchoolYear() {
        this.schoolYear_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public PaperScoreRequest clearScoredImageBin() {
        this.scoredImageBin_ = WireFormatNano.EMPTY_BYTES;
        this.bitField0_ &= -33;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Sums the encoded size of each present scalar and of every non-null element of the three
        // arrays. Each element counts its own tag and length prefix. Order and conditions mirror
        // writeTo so the size matches the bytes written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.batchId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, this.schoolYear_);
        }
        // Each page is its own field-4 entry, so three pages add three tags and three length
        // prefixes rather than one packed block.
        DiscernPageResult[] discernPageResultArr = this.discernContent;
        if (discernPageResultArr != null && discernPageResultArr.length > 0) {
            int i = 0;
            while (true) {
                DiscernPageResult[] discernPageResultArr2 = this.discernContent;
                if (i >= discernPageResultArr2.length) {
                    break;
                }
                DiscernPageResult discernPageResult = discernPageResultArr2[i];
                if (discernPageResult != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, discernPageResult);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(5, this.schoolId_);
        }
        if ((this.bitField0_ & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBytesSize(6, this.imageBin_);
        }
        if ((this.bitField0_ & 16) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.paperPath_);
        }
        PaperChapter[] paperChapterArr = this.selectedChapters;
        if (paperChapterArr != null && paperChapterArr.length > 0) {
            int i2 = 0;
            while (true) {
                PaperChapter[] paperChapterArr2 = this.selectedChapters;
                if (i2 >= paperChapterArr2.length) {
                    break;
                }
                PaperChapter paperChapter = paperChapterArr2[i2];
                if (paperChapter != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(8, paperChapter);
                }
                i2++;
            }
        }
        ClassSelection[] classSelectionArr = this.selectedClasses;
        if (classSelectionArr != null && classSelectionArr.length > 0) {
            int i3 = 0;
            while (true) {
                ClassSelection[] classSelectionArr2 = this.selectedClasses;
                if (i3 >= classSelectionArr2.length) {
                    break;
                }
                ClassSelection classSelection = classSelectionArr2[i3];
                if (classSelection != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(9, classSelection);
                }
                i3++;
            }
        }
        // scoredImageBin, field 10, is added in the return expression; an empty array still counts
        // once its bit is set, because presence follows the bit, not the length.
        return (this.bitField0_ & 32) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeBytesSize(10, this.scoredImageBin_) : computeSerializedSize;
    }

    public String getBatchId() {
        return this.batchId_;
    }

    /**
     * Returns the stored array itself, so changing its contents changes what this message later
     * writes.
     */
    public byte[] getImageBin() {
        return this.imageBin_;
    }

    public String getPaperPath() {
        return this.paperPath_;
    }

    public long getSchoolId() {
        return this.schoolId_;
    }

    public int getSchoolYear() {
        return this.schoolYear_;
    }

    public byte[] getScoredImageBin() {
        return this.scoredImageBin_;
    }

    public boolean hasBatchId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasImageBin() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasPaperPath() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasSchoolId() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasSchoolYear() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasScoredImageBin() {
        return (this.bitField0_ & 32) != 0;
    }

    public PaperScoreRequest setBatchId(String str) {
        if (str != null) {
            this.batchId_ = str;
            this.bitField0_ |= 1;
            return this;
        }
        throw null;
    }

    /**
     * Stores the caller's array reference as given; a null argument throws NullPointerException
     * and leaves the old value and bit in place.
     */
    public PaperScoreRequest setImageBin(byte[] imageBin) {
        if (imageBin != null) {
            this.imageBin_ = imageBin;
            this.bitField0_ |= 8;
            return this;
        }
        throw null;
    }

    public PaperScoreRequest setPaperPath(String str) {
        if (str != null) {
            this.paperPath_ = str;
            this.bitField0_ |= 16;
            return this;
        }
        throw null;
    }

    public PaperScoreRequest setSchoolId(long schoolId) {
        this.schoolId_ = schoolId;
        this.bitField0_ |= 4;
        return this;
    }

    public PaperScoreRequest setSchoolYear(int schoolYear) {
        this.schoolYear_ = schoolYear;
        this.bitField0_ |= 2;
        return this;
    }

    public PaperScoreRequest setScoredImageBin(byte[] scoredImageBin) {
        if (scoredImageBin != null) {
            this.scoredImageBin_ = scoredImageBin;
            this.bitField0_ |= 32;
            return this;
        }
        throw null;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Writes by ascending field number, placing the repeated arrays at fields 4, 8 and 9
        // between the scalars; base-class data follows last.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.batchId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeInt32(3, this.schoolYear_);
        }
        DiscernPageResult[] discernPageResultArr = this.discernContent;
        if (discernPageResultArr != null && discernPageResultArr.length > 0) {
            int i = 0;
            while (true) {
                DiscernPageResult[] discernPageResultArr2 = this.discernContent;
                if (i >= discernPageResultArr2.length) {
                    break;
                }
                DiscernPageResult discernPageResult = discernPageResultArr2[i];
                if (discernPageResult != null) {
                    // Null slots are skipped here exactly as in computeSerializedSize, keeping the
                    // two in agreement.
                    codedOutputByteBufferNano.writeMessage(4, discernPageResult);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeInt64(5, this.schoolId_);
        }
        if ((this.bitField0_ & 8) != 0) {
            codedOutputByteBufferNano.writeBytes(6, this.imageBin_);
        }
        if ((this.bitField0_ & 16) != 0) {
            codedOutputByteBufferNano.writeString(7, this.paperPath_);
        }
        PaperChapter[] paperChapterArr = this.selectedChapters;
        if (paperChapterArr != null && paperChapterArr.length > 0) {
            int i2 = 0;
            while (true) {
                PaperChapter[] paperChapterArr2 = this.selectedChapters;
                if (i2 >= paperChapterArr2.length) {
                    break;
                }
                PaperChapter paperChapter = paperChapterArr2[i2];
                if (paperChapter != null) {
                    codedOutputByteBufferNano.writeMessage(8, paperChapter);
                }
                i2++;
            }
        }
        ClassSelection[] classSelectionArr = this.selectedClasses;
        if (classSelectionArr != null && classSelectionArr.length > 0) {
            int i3 = 0;
            while (true) {
                ClassSelection[] classSelectionArr2 = this.selectedClasses;
                if (i3 >= classSelectionArr2.length) {
                    break;
                }
                ClassSelection classSelection = classSelectionArr2[i3];
                if (classSelection != null) {
                    codedOutputByteBufferNano.writeMessage(9, classSelection);
                }
                i3++;
            }
        }
        if ((this.bitField0_ & 32) != 0) {
            codedOutputByteBufferNano.writeBytes(10, this.scoredImageBin_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    /**
     * Parses a stream into a fresh instance, so the arrays start empty and nothing is appended to
     * earlier data.
     */
    public static PaperScoreRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PaperScoreRequest().mergeFrom(input);
    }

    @Override
    public PaperScoreRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Loops until readTag returns 0 at end of input. Tags are field << 3 | wire type: 10, 50,
        // 58 and 82 are length-delimited fields 1, 6, 7 and 10; 24 and 40 are varint fields 3 and
        // 5; 34, 66 and 74 are message entries of fields 4, 8 and 9. Scalar fields overwrite, so
        // the last occurrence wins.
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag != 10) {
                    if (tag != 24) {
                        if (tag != 34) {
                            if (tag != 40) {
                                if (tag != 50) {
                                    if (tag != 58) {
                                        if (tag != 66) {
                                            if (tag != 74) {
                                                if (tag != 82) {
                                                    // Unrecognized tags are skipped; a false result
                                                    // marks an end-group tag and stops parsing this
                                                    // message.
                                                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                                                        return this;
                                                    }
                                                } else {
                                                    this.scoredImageBin_ = input.readBytes();
                                                    this.bitField0_ |= 32;
                                                }
                                            } else {
                                                // Counts how many tag-74 entries follow in a row,
                                                // the current one included, so the array grows once
                                                // for the whole run; the library restores the input
                                                // position after counting.
                                                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                                                ClassSelection[] classSelectionArr = this.selectedClasses;
                                                int length = classSelectionArr == null ? 0 : classSelectionArr.length;
                                                // The new array holds the existing entries followed
                                                // by the new run, so entries arriving in separate
                                                // runs are appended, not replaced. Two classes
                                                // already present plus a run of three give an array
                                                // of five, with the new ones at indexes 2 to 4.
                                                ClassSelection[] classSelectionArr2 = new ClassSelection[(arrayLength + length)];
                                                if (length != 0) {
                                                    System.arraycopy(this.selectedClasses, 0, classSelectionArr2, 0, length);
                                                }
                                                // Every entry but the last is followed by readTag,
                                                // which consumes the next tag-74 header of the run.
                                                // The last is read without it, so the outer loop's
                                                // readTag sees whatever tag follows the run. In the
                                                // example, indexes 2 and 3 each read a message and a
                                                // tag, and index 4 reads only its message.
                                                while (length < classSelectionArr2.length - 1) {
                                                    classSelectionArr2[length] = new ClassSelection();
                                                    input.readMessage(classSelectionArr2[length]);
                                                    input.readTag();
                                                    length++;
                                                }
                                                classSelectionArr2[length] = new ClassSelection();
                                                input.readMessage(classSelectionArr2[length]);
                                                this.selectedClasses = classSelectionArr2;
                                            }
                                        } else {
                                            // Same append scheme as selectedClasses, counting
                                            // consecutive tag-66 entries for selectedChapters.
                                            int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                                            PaperChapter[] paperChapterArr = this.selectedChapters;
                                            int length2 = paperChapterArr == null ? 0 : paperChapterArr.length;
                                            PaperChapter[] paperChapterArr2 = new PaperChapter[(arrayLength2 + length2)];
                                            if (length2 != 0) {
                                                System.arraycopy(this.selectedChapters, 0, paperChapterArr2, 0, length2);
                                            }
                                            while (length2 < paperChapterArr2.length - 1) {
                                                paperChapterArr2[length2] = new PaperChapter();
                                                input.readMessage(paperChapterArr2[length2]);
                                                input.readTag();
                                                length2++;
                                            }
                                            paperChapterArr2[length2] = new PaperChapter();
                                            input.readMessage(paperChapterArr2[length2]);
                                            this.selectedChapters = paperChapterArr2;
                                        }
                                    } else {
                                        this.paperPath_ = input.readString();
                                        this.bitField0_ |= 16;
                                    }
                                } else {
                                    // Bytes fields take the array readBytes returns, replacing any
                                    // earlier value.
                                    this.imageBin_ = input.readBytes();
                                    this.bitField0_ |= 8;
                                }
                            } else {
                                this.schoolId_ = input.readInt64();
                                this.bitField0_ |= 4;
                            }
                        } else {
                            // Same append scheme for discernContent at tag 34: count the run, grow
                            // once, copy the old entries, then read each new page, consuming the
                            // repeated tag after all but the last.
                            int arrayLength3 = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                            DiscernPageResult[] discernPageResultArr = this.discernContent;
                            int length3 = discernPageResultArr == null ? 0 : discernPageResultArr.length;
                            DiscernPageResult[] discernPageResultArr2 = new DiscernPageResult[(arrayLength3 + length3)];
                            if (length3 != 0) {
                                System.arraycopy(this.discernContent, 0, discernPageResultArr2, 0, length3);
                            }
                            while (length3 < discernPageResultArr2.length - 1) {
                                discernPageResultArr2[length3] = new DiscernPageResult();
                                input.readMessage(discernPageResultArr2[length3]);
                                input.readTag();
                                length3++;
                            }
                            discernPageResultArr2[length3] = new DiscernPageResult();
                            input.readMessage(discernPageResultArr2[length3]);
                            this.discernContent = discernPageResultArr2;
                        }
                    } else {
                        this.schoolYear_ = input.readInt32();
                        this.bitField0_ |= 2;
                    }
                } else {
                    this.batchId_ = input.readString();
                    this.bitField0_ |= 1;
                }
            } else {
                return this;
            }
        }
    }
}
