/*
 * Holds a repeated 64-bit integer list in the public array pageId (field number 1) and an optional
 * 64-bit paperId (field number 2), with bit 0x1 of bitField0_ recording whether paperId is set.
 * Serialization writes every pageId element as a separate varint record, then paperId if it is
 * set; computeSerializedSize mirrors that order and encoding. Parsing accepts pageId both as
 * separate records and in packed form, and appends to any existing array instead of replacing it.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PaperIds extends MessageNano
{
  private static volatile PaperIds[] _emptyArray;
  private int bitField0_;
  /**
   * Public, so callers may assign null; the size and write steps treat null like an empty array.
   */
  public long[] pageId;
  private long paperId_;
  
  public PaperIds()
  {
    clear();
  }
  
  public static PaperIds[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new PaperIds[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static PaperIds parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new PaperIds(), data);
  }
  
  public PaperIds clear()
  {
    bitField0_ = 0;
    pageId = WireFormatNano.EMPTY_LONG_ARRAY;
    paperId_ = 0L;
    cachedSize = -1;
    return this;
  }
  
  public PaperIds clearPaperId()
  {
    paperId_ = 0L;
    bitField0_ &= 0xFFFFFFFE;
    return this;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    int result = size;
    if (pageId != null)
    {
      result = size;
      // Example: pageId {5, 300} gives dataSize 1+2=3 plus 2 tag bytes, 5 bytes in all.
      if (pageId.length > 0)
      {
        int i = 0;
        int dataSize = 0;
        while (i < pageId.length)
        {
          // computeInt64SizeNoTag gives the varint length, so small values cost 1 byte and any
          // negative value costs 10.
          dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(pageId[i]);
          i++;
        }
        // one tag byte per element
        result = size + dataSize + pageId.length * 1;
      }
    }
    if ((0x1 & bitField0_) != 0) {
      result += CodedOutputByteBufferNano.computeInt64Size(2, paperId_);
    }
    return result;
  }
  
  public long getPaperId()
  {
    return paperId_;
  }
  
  public boolean hasPaperId()
  {
    return (0x1 & bitField0_) != 0;
  }
  
  public PaperIds setPaperId(long value)
  {
    paperId_ = value;
    bitField0_ |= 0x1;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if ((pageId != null) && (pageId.length > 0)) {
      for (int i = 0; i < pageId.length; i++) {
        // Elements go out unpacked under tag 8, even though mergeFrom also reads the packed tag
        // 10.
        output.writeInt64(1, pageId[i]);
      }
    }
    if ((0x1 & bitField0_) != 0) {
      output.writeInt64(2, paperId_);
    }
    super.writeTo(output);
  }
  
  public static PaperIds parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new PaperIds().mergeFrom(input);
  }
  
  @Override
  public PaperIds mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      int arrayLength;
      int index;
      int limit;
      int startPosition;
      long[] newArray;
      switch (tag)
      {
      default: 
        if (!WireFormatNano.parseUnknownField(input, tag)) {
          return this;
        }
        break;
      case 0: 
        return this;
      case 8: 
        // Counts this record and the consecutive tag-8 records after it and rewinds, so the loop
        // below fills all but the last slot and the final read fills that one.
        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
        if (pageId == null) {
          index = 0;
        } else {
          index = pageId.length;
        }
        newArray = new long[arrayLength + index];
        if (index != 0) {
          System.arraycopy(pageId, 0, newArray, 0, index);
        }
        // the tag of the last element was already consumed before this field
        while (index < newArray.length - 1)
        {
          newArray[index] = input.readInt64();
          input.readTag();
          index++;
        }
        newArray[index] = input.readInt64();
        pageId = newArray;
        break;
      case 10: 
        // packed encoding: count the values first, then rewind and read them
        limit = input.pushLimit(input.readRawVarint32());
        // Saved so rewindToPosition can return here after the counting pass.
        startPosition = input.getPosition();
        arrayLength = 0;
        while (input.getBytesUntilLimit() > 0)
        {
          input.readInt64();
          arrayLength++;
        }
        // The limit pushed above stops the count at the end of the packed bytes; example: length 3
        // holding varints 5 and 300 gives arrayLength 2.
        input.rewindToPosition(startPosition);
        if (pageId == null) {
          index = 0;
        } else {
          index = pageId.length;
        }
        newArray = new long[arrayLength + index];
        if (index != 0) {
          System.arraycopy(pageId, 0, newArray, 0, index);
        }
        while (index < newArray.length)
        {
          newArray[index] = input.readInt64();
          index++;
        }
        pageId = newArray;
        // Restores the outer limit so the fields after the packed block are read normally.
        input.popLimit(limit);
        break;
      case 16: 
        // Tag 16 is field 2 as a varint; reading it sets the has bit even when the value is 0.
        paperId_ = input.readInt64();
        bitField0_ |= 0x1;
      }
    }
  }
}
