package school.common.proto.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Nested message whose field layout is not known here: every field read is kept as its encoded
 * bytes and written back unchanged, so a message survives a decode and encode round trip.
 */
public final class ClassSelection extends MessageNano {
    private static volatile ClassSelection[] _emptyArray;
    private byte[] fields = WireFormatNano.EMPTY_BYTES;

    public ClassSelection() {
        cachedSize = -1;
    }

    public static ClassSelection[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ClassSelection[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    protected int computeSerializedSize() {
        return fields.length;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeRawBytes(fields);
    }

    @Override
    public ClassSelection mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int start = input.getPosition();
            int tag = input.readTag();
            if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
            byte[] field = input.getData(start, input.getPosition() - start);
            byte[] merged = new byte[fields.length + field.length];
            System.arraycopy(fields, 0, merged, 0, fields.length);
            System.arraycopy(field, 0, merged, fields.length, field.length);
            fields = merged;
        }
    }

    public static ClassSelection parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ClassSelection(), data);
    }
}
