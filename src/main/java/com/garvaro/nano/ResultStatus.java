/*
 * Holds an optional integer code (field number 1) and two optional strings, message and token
 * (field numbers 2 and 3), and converts them to and from the protocol buffer wire format. Bits
 * 0x1, 0x2 and 0x4 of bitField0_ record which fields are set, and setters, clear methods, parsing,
 * computeSerializedSize and writeTo all work through those bits. Parsing filters the code against
 * a fixed list of accepted values, while setCode stores any integer. A code set locally can
 * therefore be written even though mergeFrom would skip it on reading.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ResultStatus extends MessageNano
{
  private static volatile ResultStatus[] _emptyArray;
  private int bitField0_;
  /**
   * Holds 0 when unset; hasCode, not the value, tells a stored 0 apart from an absent field.
   */
  private int code_;
  private String message_;
  private String token_;
  
  public ResultStatus()
  {
    clear();
  }
  
  public static ResultStatus[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new ResultStatus[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static ResultStatus parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new ResultStatus(), data);
  }
  
  public ResultStatus clear()
  {
    bitField0_ = 0;
    code_ = 0;
    message_ = "";
    token_ = "";
    cachedSize = -1;
    return this;
  }
  
  public ResultStatus clearCode()
  {
    code_ = 0;
    bitField0_ &= 0xFFFFFFFE;
    return this;
  }
  
  public ResultStatus clearMessage()
  {
    message_ = "";
    bitField0_ &= 0xFFFFFFFD;
    return this;
  }
  
  public ResultStatus clearToken()
  {
    token_ = "";
    bitField0_ &= 0xFFFFFFFB;
    return this;
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if ((0x1 & bitField0_) != 0) {
      // Example: code 404 costs 1 tag byte plus 2 varint bytes, 3 in all; a negative code costs 10
      // varint bytes because int32 values are sign-extended.
      size += CodedOutputByteBufferNano.computeInt32Size(1, code_);
    }
    if ((0x2 & bitField0_) != 0) {
      size += CodedOutputByteBufferNano.computeStringSize(2, message_);
    }
    if ((0x4 & bitField0_) != 0) {
      size += CodedOutputByteBufferNano.computeStringSize(3, token_);
    }
    return size;
  }
  
  public int getCode()
  {
    return code_;
  }
  
  public String getMessage()
  {
    return message_;
  }
  
  public String getToken()
  {
    return token_;
  }
  
  public boolean hasCode()
  {
    return (0x1 & bitField0_) != 0;
  }
  
  public boolean hasMessage()
  {
    return (0x2 & bitField0_) != 0;
  }
  
  public boolean hasToken()
  {
    return (0x4 & bitField0_) != 0;
  }
  
  public ResultStatus setCode(int value)
  {
    code_ = value;
    // Same effect as bitField0_ |= 0x1; the has bit is set even when the value is 0.
    bitField0_ = (0x1 | bitField0_);
    return this;
  }
  
  public ResultStatus setMessage(String value)
  {
    if (value == null) {
      throw null;
    }
    message_ = value;
    bitField0_ = (0x2 | bitField0_);
    return this;
  }
  
  public ResultStatus setToken(String value)
  {
    if (value == null) {
      throw null;
    }
    token_ = value;
    bitField0_ = (0x4 | bitField0_);
    return this;
  }
  
  @Override
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if ((0x1 & bitField0_) != 0) {
      // Fields go out in field-number order, the same order computeSerializedSize sums them in.
      output.writeInt32(1, code_);
    }
    if ((0x2 & bitField0_) != 0) {
      output.writeString(2, message_);
    }
    if ((0x4 & bitField0_) != 0) {
      output.writeString(3, token_);
    }
    super.writeTo(output);
  }
  
  public static ResultStatus parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new ResultStatus().mergeFrom(input);
  }
  
  @Override
  public ResultStatus mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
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
      // Tag 8 is field 1 encoded as a varint.
      case 8: 
        // Example: reading 404 stores it and sets bit 0x1; reading 999 leaves code_ and hasCode as
        // they were, including any value accepted from an earlier record.
        int value = input.readInt32();
        // codes outside the known set are skipped
        switch (value)
        {
        default: 
          break;
        case 0: 
        case 200: 
        case 400: 
        case 403: 
        case 404: 
        case 500: 
        case 700: 
        case 701: 
        case 800: 
        case 1000: 
        case 1001: 
        case 1002: 
        case 1003: 
        case 1050: 
        case 2000: 
        case 2001: 
        case 2002: 
        case 2500: 
        case 2501: 
        case 3000: 
        case 3001: 
        case 3002: 
        case 3003: 
        case 3004: 
        case 3005: 
        case 3006: 
        case 3100: 
        case 3103: 
        case 3104: 
        case 3105: 
        case 3106: 
        case 3107: 
        case 3108: 
        case 3109: 
        case 3110: 
        case 3111: 
        case 3112: 
        case 3113: 
        case 4000: 
        case 1500: 
        case 1501: 
        case 1502: 
        case 1503: 
        case 1504: 
        case 1505: 
        case 1506: 
        case 1507: 
        case 1508: 
        case 1509: 
        case 1510: 
        case 1511: 
        case 1512: 
        case 6000: 
        case 6001: 
        case 7000: 
        case 7001: 
        case 8100: 
        case 8101: 
        case 8201: 
        case 8202: 
        case 8203: 
        case 8204: 
        case 8205: 
        case 8206: 
        case 8500: 
        case 31001: 
        case 31002: 
          // Only this branch writes code_ during parsing, and a later accepted record replaces an
          // earlier one.
          code_ = value;
          bitField0_ = (0x1 | bitField0_);
        }
        break;
      // Tags 18 and 26 are fields 2 and 3 as length-delimited strings; a repeated record
      // overwrites the earlier value.
      case 18: 
        message_ = input.readString();
        bitField0_ |= 0x2;
        break;
      case 26: 
        token_ = input.readString();
        bitField0_ |= 0x4;
      }
    }
  }
}
