/*
 * Decodes a nested protobuf nano message without knowing its fields. mergeFrom hands the stream to
 * RawFieldsMessage.readFields, which keeps each field's encoded bytes for writeTo, and parseFrom
 * merges a byte array into a fresh instance. emptyArray lazily creates one shared zero-length
 * array.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/** Nested message whose field layout is not known here; see {@link RawFieldsMessage}. */
public final class PredictQuad extends RawFieldsMessage {
    private static volatile PredictQuad[] _emptyArray;

    public static PredictQuad[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // The second null check under the lock keeps two threads that both saw null from
                // each publishing an array, and the volatile field makes the published array
                // visible to other threads.
                if (_emptyArray == null) {
                    _emptyArray = new PredictQuad[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public PredictQuad mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // readFields appends to the bytes already held, so merging into the same instance twice
        // keeps the fields of both inputs.
        readFields(input);
        return this;
    }

    public static PredictQuad parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PredictQuad(), data);
    }
}
