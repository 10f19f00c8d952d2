/*
 * Carries three 64-bit numbers, a rule type, an option count and a score, as a protobuf nano
 * message with fields 1, 2 and 3. Bits 1, 2 and 4 of bitField0_ mark those fields as present, in
 * the same order. Setters and mergeFrom set the bits, and the clear methods and clear() remove
 * them. computeSerializedSize and writeTo emit only fields whose bit is on, so a score set to 0 is
 * still written while a cleared one is skipped.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ScoreRule extends MessageNano{
    private static volatile ScoreRule[] _emptyArray = null;
    private int bitField0_;
    private long optionCount_;
    private long ruleType_;
    private long score_;

    /**
     * Creates one shared zero-length array lazily, with a double check under the library lock so
     * it is assigned once.
     */
    public static ScoreRule[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ScoreRule[0];
                }
            }
        }
        return _emptyArray;
    }

    public ScoreRule() {
        this.clear();
    }

    /**
     * Zeroes every value and presence bit. A cachedSize of -1 marks the stored size as out of
     * date, and the constructor relies on this reset.
     */
    public ScoreRule clear() {
        this.bitField0_ = 0;
        this.ruleType_ = 0L;
        this.optionCount_ = 0L;
        this.score_ = 0L;
        this.cachedSize = -1;
        return this;
    }

    public ScoreRule clearOptionCount() {
        this.optionCount_ = 0L;
        // -3 is ~2. clearRuleType uses -2 (~1) and clearScore uses -5 (~4), so each clear drops
        // just its own bit.
        this.bitField0_ &= -3;
        return this;
    }

    public ScoreRule clearRuleType() {
        this.ruleType_ = 0L;
        this.bitField0_ &= -2;
        return this;
    }

    public ScoreRule clearScore() {
        this.score_ = 0L;
        this.bitField0_ &= -5;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int nSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            nSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.ruleType_);
        }
        if ((this.bitField0_ & 2) != 0) {
            nSerializedSize += CodedOutputByteBufferNano.computeInt64Size(2, this.optionCount_);
        }
        // Example: a score_ of 300 adds 1 tag byte plus 2 varint bytes, 3 in all. A score_ of -1
        // adds 1 plus 10, because negatives are sign-extended to 64 bits.
        return (this.bitField0_ & 4) != 0 ? nSerializedSize + CodedOutputByteBufferNano.computeInt64Size(3, this.score_) : nSerializedSize;
    }

    public long getOptionCount() {
        return this.optionCount_;
    }

    public long getRuleType() {
        return this.ruleType_;
    }

    public long getScore() {
        return this.score_;
    }

    public boolean hasOptionCount() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasRuleType() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasScore() {
        return (this.bitField0_ & 4) != 0;
    }

    public ScoreRule setOptionCount(long jValue) {
        this.optionCount_ = jValue;
        this.bitField0_ |= 2;
        return this;
    }

    public ScoreRule setRuleType(long jValue) {
        this.ruleType_ = jValue;
        this.bitField0_ |= 1;
        return this;
    }

    /**
     * Any long is accepted without checks, and setting 0 still marks the score present.
     */
    public ScoreRule setScore(long jValue) {
        this.score_ = jValue;
        this.bitField0_ |= 4;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt64(1, this.ruleType_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeInt64(2, this.optionCount_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeInt64(3, this.score_);
        }
        // Whatever the base class contributes is written after the three known fields.
        super.writeTo(output);
    }

    public static ScoreRule parseFrom(CodedInputByteBufferNano input) throws IOException {
        // mergeFrom only touches fields it reads, so absent fields keep their defaults and unset
        // bits.
        return new ScoreRule().mergeFrom(input);
    }

    public static ScoreRule parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ScoreRule(), data);
    }

    @Override
    public ScoreRule mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 8, 16 and 24 are fields 1, 2 and 3 as varints (field << 3 | 0). Any other tag goes
            // to WireFormatNano.parseUnknownField, and a false result stops the parse.
            if (tag != 8) {
                if (tag != 16) {
                    if (tag != 24) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // If field 3 appears twice, the later value overwrites the earlier score,
                        // so the last one read wins.
                        this.score_ = input.readInt64();
                        this.bitField0_ |= 4;
                    }
                } else {
                    this.optionCount_ = input.readInt64();
                    this.bitField0_ |= 2;
                }
            } else {
                this.ruleType_ = input.readInt64();
                this.bitField0_ |= 1;
            }
        }
    }
}
