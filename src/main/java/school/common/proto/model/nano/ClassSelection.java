/*
 * Decodes a nested protobuf nano message whose fields are not modelled: mergeFrom lets
 * RawFieldsMessage.readFields collect each field's raw bytes, which writeTo writes back as they
 * were. parseFrom builds a new instance from a byte array, and emptyArray lazily creates a single
 * shared empty array, checking null again under the InternalNano lock.
 */
package school.common.proto.model.nano;

import com.garvaro.nano.RawFieldsMessage;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/** Nested message whose field layout is not known here; see {@link RawFieldsMessage}. */
public final class ClassSelection extends RawFieldsMessage {
    private static volatile ClassSelection[] _emptyArray;

    public static ClassSelection[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // The check is repeated under the lock so that a thread that waited finds the
                // array already set and does not create a second one.
                if (_emptyArray == null) {
                    _emptyArray = new ClassSelection[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public ClassSelection mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Field bytes are added after those already held, so merging twice keeps both inputs'
        // fields.
        readFields(input);
        return this;
    }

    public static ClassSelection parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ClassSelection(), data);
    }
}
