/*
 * Holds three optional strings with field numbers 1 to 3, plus a repeated string list in the
 * public array pageId with field number 4, and converts them to and from the protocol buffer wire
 * format. Bits 0x1, 0x2 and 0x4 of bitField0_ track the scalar strings; setters set them, clear
 * methods drop them, and computeSerializedSize and writeTo test them. pageId has no bit and is
 * written whenever it holds a non-null element. Parsing overwrites the scalar fields but appends
 * to pageId, so merging twice accumulates page ids.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PaperChapter extends MessageNano
{
  private static volatile PaperChapter[] _emptyArray;
  private int bitField0_;
  private String chapterId_;
  private String name_;
  /**
   * Public and assignable by callers, so it may be null or contain null entries; the size and
   * write steps skip both.
   */
  public String[] pageId;
  private String paperId_;
  
  public PaperChapter()
  {
    clear();
  }
  
  public static PaperChapter[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new PaperChapter[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static PaperChapter parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new PaperChapter(), data);
  }
  
  public PaperChapter clear()
  {
    bitField0_ = 0;
    name_ = "";
    paperId_ = "";
    chapterId_ = "";
    // Reset to the library's shared empty array rather than null; mergeFrom always builds a new
    // array and assigns it, never writing into the existing one.
    pageId = WireFormatNano.EMPTY_STRING_ARRAY;
    cachedSize = -1;
    return this;
  }
  
  public PaperChapter clearChapterId()
  {
    chapterId_ = "";
    // 0xFFFFFFFB keeps every bit except 0x4, the chapterId bit.
    bitField0_ &= 0xFFFFFFFB;
    return this;
  }
  
  public PaperChapter clearName()
  {
    name_ = "";
    bitField0_ &= 0xFFFFFFFE;
    return this;
  }
  
  public PaperChapter clearPaperId()
  {
    paperId_ = "";
    bitField0_ &= 0xFFFFFFFD;
    return this;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if ((0x1 & bitField0_) != 0) {
      size += CodedOutputByteBufferNano.computeStringSize(1, name_);
    }
    if ((0x2 & bitField0_) != 0) {
      size += CodedOutputByteBufferNano.computeStringSize(2, paperId_);
    }
    if ((0x4 & bitField0_) != 0) {
      size += CodedOutputByteBufferNano.computeStringSize(3, chapterId_);
    }
    // Example: pageId {"a", null, "bc"} counts 2 elements with dataSize (1+1)+(1+2)=5, adding 7
    // bytes; tag 34 fits in one varint byte, which is why each element costs exactly one tag byte.
    if ((pageId != null) && (pageId.length > 0))
    {
      int dataSize = 0;
      int count = 0;
      for (int i = 0; i < pageId.length; i++)
      {
        String element = pageId[i];
        if (element != null)
        {
          count++;
          dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
        }
      }
      // one tag byte per non-null element
      size = size + dataSize + count * 1;
    }
    return size;
  }
  
  public String getChapterId()
  {
    return chapterId_;
  }
  
  public String getName()
  {
    return name_;
  }
  
  public String getPaperId()
  {
    return paperId_;
  }
  
  public boolean hasChapterId()
  {
    return (0x4 & bitField0_) != 0;
  }
  
  public boolean hasName()
  {
    return (0x1 & bitField0_) != 0;
  }
  
  public boolean hasPaperId()
  {
    return (0x2 & bitField0_) != 0;
  }
  
  public PaperChapter setChapterId(String value)
  {
    if (value == null) {
      throw null;
    }
    chapterId_ = value;
    bitField0_ |= 0x4;
    return this;
  }
  
  public PaperChapter setName(String value)
  {
    if (value == null) {
      throw null;
    }
    name_ = value;
    bitField0_ |= 0x1;
    return this;
  }
  
  public PaperChapter setPaperId(String value)
  {
    if (value == null) {
      throw null;
    }
    paperId_ = value;
    bitField0_ |= 0x2;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if ((0x1 & bitField0_) != 0) {
      output.writeString(1, name_);
    }
    if ((0x2 & bitField0_) != 0) {
      output.writeString(2, paperId_);
    }
    if ((0x4 & bitField0_) != 0) {
      output.writeString(3, chapterId_);
    }
    // Each non-null entry is written as its own field-4 record, matching the per-element tag
    // counted in computeSerializedSize.
    if ((pageId != null) && (pageId.length > 0)) {
      for (int i = 0; i < pageId.length; i++) {
        if (pageId[i] != null) {
          output.writeString(4, pageId[i]);
        }
      }
    }
    super.writeTo(output);
  }
  
  public static PaperChapter parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new PaperChapter().mergeFrom(input);
  }
  
  @Override
  public PaperChapter mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      // Tags 10, 18 and 26 are fields 1 to 3 with wire type 2 (length-delimited); 34 is field 4.
      int tag = input.readTag();
      int arrayLength;
      int index;
      String[] newArray;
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
        name_ = input.readString();
        bitField0_ |= 0x1;
        break;
      case 18: 
        paperId_ = input.readString();
        bitField0_ |= 0x2;
        break;
      case 26: 
        chapterId_ = input.readString();
        bitField0_ |= 0x4;
        break;
      case 34: 
        // getRepeatedFieldArrayLength counts this record and the immediately following records
        // with tag 34, then returns the reader to its starting point, so arrayLength is at least
        // 1.
        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
        if (pageId == null) {
          index = 0;
        } else {
          index = pageId.length;
        }
        // Example: an existing pageId of length 2 plus 3 new records gives a length-5 array; the
        // old two are copied, indexes 2 and 3 are each read and followed by consuming the next tag
        // 34, and index 4 is read last with no tag after it.
        newArray = new String[arrayLength + index];
        if (index != 0) {
          System.arraycopy(pageId, 0, newArray, 0, index);
        }
        // the tag of the last element was already consumed before this field
        while (index < newArray.length - 1)
        {
          newArray[index] = input.readString();
          input.readTag();
          index++;
        }
        newArray[index] = input.readString();
        pageId = newArray;
      }
    }
  }
}
