/*
 * Defines a message with no fields of its own. It overrides neither writeTo nor
 * computeSerializedSize, so its output comes from MessageNano alone, and parsing skips every field
 * in the input.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EmptyMessage extends MessageNano
{
  /**
   * Zero-length array shared by all callers, built lazily under InternalNano.LAZY_INIT_LOCK and
   * published through the volatile field.
   */
  private static volatile EmptyMessage[] _emptyArray;
  
  public EmptyMessage()
  {
    clear();
  }
  
  public static EmptyMessage[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new EmptyMessage[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static EmptyMessage parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new EmptyMessage(), data);
  }
  
  public EmptyMessage clear()
  {
    // Only the cached size needs resetting, since the class keeps no field state.
    cachedSize = -1;
    return this;
  }
  
  public static EmptyMessage parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new EmptyMessage().mergeFrom(input);
  }
  
  @Override
  public EmptyMessage mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    // No field is stored. Every nonzero tag is passed to WireFormatNano.parseUnknownField, and parsing ends on tag
    // 0 or once that call returns false.
    int tag;
    do
    {
      tag = input.readTag();
      if (tag == 0) {
        return this;
      }
    } while (WireFormatNano.parseUnknownField(input, tag));
    return this;
  }
}
