/*
 * Reads a nested protobuf nano message whose layout is unknown here. mergeFrom passes the input to
 * RawFieldsMessage.readFields, which stores every field as raw encoded bytes that writeTo emits
 * again unchanged. parseFrom decodes a byte array into a new instance, and emptyArray hands out
 * one lazily made empty array.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/** Nested message whose field layout is not known here; see {@link RawFieldsMessage}. */
public final class ResultMarks extends RawFieldsMessage {
    private static volatile ResultMarks[] _emptyArray;

    public static ResultMarks[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // Checked again inside the lock so that only the first thread to get there creates
                // the array; the volatile field lets later readers see it.
                if (_emptyArray == null) {
                    _emptyArray = new ResultMarks[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public ResultMarks mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // No field is decoded: a second merge adds its field bytes after those of the first.
        readFields(input);
        return this;
    }

    public static ResultMarks parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ResultMarks(), data);
    }
}
