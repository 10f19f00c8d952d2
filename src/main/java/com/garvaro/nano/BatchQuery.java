/*
 * Holds two optional fields, a string with field number 1 and a boolean with field number 2, and
 * converts them to and from the protocol buffer wire format. Each setter stores a value and sets a
 * bit in bitField0_, and computeSerializedSize, writeTo and the has methods test those same bits.
 * As a result, only fields set explicitly or read from input are written. Bit 0x1 tracks the
 * string and 0x2 the boolean, and clearing a field resets its value and drops its bit.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BatchQuery extends MessageNano
{
  /**
   * Shared zero-length array, created once under InternalNano.LAZY_INIT_LOCK; volatile lets the
   * unsynchronized first check see a fully built array.
   */
  private static volatile BatchQuery[] _emptyArray;
  private String batchId_;
  private int bitField0_;
  private boolean onlyCnt_;
  
  public BatchQuery()
  {
    clear();
  }
  
  public static BatchQuery[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new BatchQuery[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static BatchQuery parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new BatchQuery(), data);
  }
  
  public BatchQuery clear()
  {
    bitField0_ = 0;
    batchId_ = "";
    onlyCnt_ = false;
    // -1 marks the serialized size cached by MessageNano as not yet computed, so it is recomputed
    // after the reset.
    cachedSize = -1;
    return this;
  }
  
  public BatchQuery clearBatchId()
  {
    batchId_ = "";
    // The mask keeps every bit except 0x1, so hasBatchId turns false while hasOnlyCnt is left
    // unchanged.
    bitField0_ &= 0xFFFFFFFE;
    return this;
  }
  
  public BatchQuery clearOnlyCnt()
  {
    onlyCnt_ = false;
    bitField0_ &= 0xFFFFFFFD;
    return this;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if ((0x1 & bitField0_) != 0) {
      // Example: batchId "ab" adds 1 tag byte, 1 length byte and 2 UTF-8 bytes, 4 bytes in all.
      size += CodedOutputByteBufferNano.computeStringSize(1, batchId_);
    }
    if ((0x2 & bitField0_) != 0) {
      size += CodedOutputByteBufferNano.computeBoolSize(2, onlyCnt_);
    }
    return size;
  }
  
  public String getBatchId()
  {
    return batchId_;
  }
  
  public boolean getOnlyCnt()
  {
    return onlyCnt_;
  }
  
  public boolean hasBatchId()
  {
    return (0x1 & bitField0_) != 0;
  }
  
  public boolean hasOnlyCnt()
  {
    return (0x2 & bitField0_) != 0;
  }
  
  public BatchQuery setBatchId(String value)
  {
    if (value == null) {
      // throw null raises a NullPointerException, so a null string is never stored.
      throw null;
    }
    batchId_ = value;
    bitField0_ |= 0x1;
    return this;
  }
  
  public BatchQuery setOnlyCnt(boolean value)
  {
    onlyCnt_ = value;
    bitField0_ |= 0x2;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if ((0x1 & bitField0_) != 0) {
      output.writeString(1, batchId_);
    }
    if ((0x2 & bitField0_) != 0) {
      output.writeBool(2, onlyCnt_);
    }
    super.writeTo(output);
  }
  
  public static BatchQuery parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new BatchQuery().mergeFrom(input);
  }
  
  @Override
  public BatchQuery mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      // readTag returns 0 at end of input; each tag is the field number shifted left by 3 plus the
      // wire type, so 10 is field 1 length-delimited and 16 is field 2 varint.
      int tag = input.readTag();
      switch (tag)
      {
      default: 
        if (!WireFormatNano.parseUnknownField(input, tag)) {
          return this;
        }
        break;
      case 0: 
        return this;
      case 10: 
        batchId_ = input.readString();
        bitField0_ |= 0x1;
        break;
      case 16: 
        onlyCnt_ = input.readBool();
        bitField0_ |= 0x2;
      }
    }
  }
}
