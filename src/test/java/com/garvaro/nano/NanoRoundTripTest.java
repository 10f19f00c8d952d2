/*
 * Round-trips two nano protobuf messages through MessageNano.toByteArray and parseFrom.
 * ResultStatus is checked field by field, and a PaperScoreRequest is checked with a ClassSelection
 * built from hand-encoded bytes.
 */
package com.garvaro.nano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

import school.common.proto.model.nano.ClassSelection;

public class NanoRoundTripTest {
    @Test
    public void imageXTokenStatusSurvivesEncodeAndDecode() throws Exception {
        ResultStatus status = new ResultStatus().setCode(0).setMessage("ok").setToken("tok-1");
        byte[] bytes = MessageNano.toByteArray(status);
        // getSerializedSize must agree with the number of bytes actually written.
        assertEquals(bytes.length, status.getSerializedSize());
        ResultStatus decoded = ResultStatus.parseFrom(bytes);
        assertEquals("tok-1", decoded.getToken());
        assertEquals("ok", decoded.getMessage());
        // A message field left unset reads back with hasMessage false.
        assertFalse(ResultStatus.parseFrom(MessageNano.toByteArray(new ResultStatus().setToken("t"))).hasMessage());
    }

    @Test
    public void messagesOfUnknownLayoutKeepTheirFieldsThroughARoundTrip() throws Exception {
        // A class selection as another service encodes it: field 1 = 42, field 2 = "3A".
        byte[] selection = new byte[CodedOutputByteBufferNano.computeInt64Size(1, 42)
                + CodedOutputByteBufferNano.computeStringSize(2, "3A")];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(selection);
        out.writeInt64(1, 42);
        out.writeString(2, "3A");

        PaperScoreRequest request = new PaperScoreRequest().setBatchId("b1").setSchoolId(7);
        request.selectedClasses = new ClassSelection[]{ClassSelection.parseFrom(selection)};
        PaperScoreRequest decoded = PaperScoreRequest.parseFrom(MessageNano.toByteArray(request));
        assertEquals("b1", decoded.getBatchId());
        assertEquals(7, decoded.getSchoolId());
        // After the request is encoded and decoded, the selection must re-encode to exactly the
        // original bytes.
        assertArrayEquals(selection, MessageNano.toByteArray(decoded.selectedClasses[0]));
    }
}
