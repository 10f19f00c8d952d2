package com.garvaro.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Base of the nested messages whose field layout is not known here: every field read is kept as
 * its encoded bytes and written back unchanged, so a message survives a decode and encode round
 * trip.
 */
public abstract class RawFieldsMessage extends MessageNano {
    private byte[] fields = WireFormatNano.EMPTY_BYTES;

    protected RawFieldsMessage() {
        cachedSize = -1;
    }

    @Override
    protected int computeSerializedSize() {
        return fields.length;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeRawBytes(fields);
    }

    /** Appends the encoded bytes of each field up to the end of the message. */
    protected void readFields(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int start = input.getPosition();
            int tag = input.readTag();
            if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return;
            }
            byte[] field = input.getData(start, input.getPosition() - start);
            byte[] merged = new byte[fields.length + field.length];
            System.arraycopy(fields, 0, merged, 0, fields.length);
            System.arraycopy(field, 0, merged, fields.length, field.length);
            fields = merged;
        }
    }
}
