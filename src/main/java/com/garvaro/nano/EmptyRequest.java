/*
 * Represents a request message with no fields. Decoding skips every field it meets, and the only
 * state it holds is the serialized-size cache it inherits.
 */
package com.garvaro.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

public final class EmptyRequest
        extends com.google.protobuf.nano.MessageNano {

    private static volatile EmptyRequest[]
            _emptyArray;
    public static EmptyRequest[]
            emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EmptyRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public EmptyRequest() {
        clear();
    }

    public EmptyRequest clear() {
        // Resets the cached size to -1 so that it is recomputed. There is nothing else to clear.
        cachedSize = -1;
        return this;
    }

    @Override
    public EmptyRequest mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Every non-zero tag lands here, so all fields in the input are consumed and
                    // discarded until the input ends or the helper stops parsing.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static EmptyRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Any well-formed message bytes parse to an empty request, because all fields are ignored.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new EmptyRequest(), data);
    }

    public static EmptyRequest parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        return new EmptyRequest().mergeFrom(input);
    }
}
