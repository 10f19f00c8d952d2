/*
 * Checks, under Robolectric, the message forms GsonMethodCodec reads and writes and how the
 * Bridges singleton dispatches calls. The codec tests build buffers either by hand or with the
 * codec's own encoders, flip them for reading and decode them again. The bridge tests call methods
 * through a context whose callback stores the result, and they wait by running the main looper
 * with VesselDart.waitFor. Bridges is reached through getInstance, so a registered method and any
 * added auth carry over to later calls; the denying auth is therefore removed in a finally block.
 */
package com.bytedance.flutter.vessel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.bytedance.flutter.vessel.transbridge.integrete.GsonMethodCodec;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridge.utils.BridgeJson;
import com.bytedance.transbridgefluimpl.Bridges;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the bridge jobs rest on: GsonMethodCodec's message forms and the dispatch of Bridges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VesselRulesTest {
    private static final GsonMethodCodec CODEC = GsonMethodCodec.INSTANCE;

    /**
     * Builds a message of one optional tag byte followed by the UTF-8 text; a negative tag writes
     * no tag byte, which is how the untagged legacy form is made. For tag 7 and "x" the buffer
     * holds two bytes and reads from position 0 to limit 2.
     */
    private static ByteBuffer bytes(byte tag, String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        // Capacity counts the tag byte only when it will be written, so after the flip no
        // unwritten zero bytes trail the body.
        ByteBuffer buffer = ByteBuffer.allocate(body.length + (tag < 0 ? 0 : 1));
        if (tag >= 0) {
            buffer.put(tag);
        }
        buffer.put(body);
        // Flip sets the limit to the bytes written and the position to 0, so the decoder reads the
        // message from its start.
        buffer.flip();
        return buffer;
    }

    /**
     * The tests flip each encoded buffer before decoding, relying on it still sitting at its write
     * position; flip makes the written bytes readable from 0.
     */
    private static ByteBuffer flipped(ByteBuffer encoded) {
        encoded.flip();
        return encoded;
    }

    @Test
    public void codecReadsTaggedStandardGsonAndLegacyCalls() {
        // 100000 needs more than one byte, and it still comes back as the Integer 100000, so the
        // standard form keeps multi-byte values intact.
        MethodCall standard = CODEC.decodeMethodCall(flipped(CODEC.encodeMethodCall(new MethodCall("A.b", Collections.singletonMap("n", 100000)))));
        assertEquals("A.b", standard.method);
        assertEquals(100000, ((Map<?, ?>) standard.arguments).get("n"));
        // In the JSON-tagged form the arguments sit under "args" and decode to a JsonObject, not a
        // Map, hence the cast and getAsInt.
        MethodCall gson = CODEC.decodeMethodCall(bytes(GsonMethodCodec.JSON_TYPE, "{\"method\":\"C.d\",\"args\":{\"k\":1}}"));
        assertEquals("C.d", gson.method);
        assertEquals(1, ((JsonObject) gson.arguments).get("k").getAsInt());
        // With no tag byte the body starts straight with '{', and the codec still reads method E.f
        // from it.
        MethodCall legacy = CODEC.decodeMethodCall(bytes((byte) -1, "{\"method\":\"E.f\"}"));
        assertEquals("E.f", legacy.method);
        try {
            // A leading byte of 7 with body "x" must be refused with IllegalArgumentException
            // rather than decoded as some call.
            CODEC.decodeMethodCall(bytes((byte) 7, "x"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void bridgeJsonKeepsFractionsAndReadsWholeNumbersAsLong() {
        // Fractions stay Doubles, including -0.5 inside a list, while the whole number 3 comes
        // back as Long 3L, so callers must compare against longs, not ints.
        Map<String, Object> map = BridgeJson.fromJson("{\"a\":-2.5,\"b\":[-0.5],\"c\":3}",
                new TypeToken<Map<String, Object>>() { }.getType());
        assertEquals(-2.5, map.get("a"));
        assertEquals(Collections.singletonList(-0.5), map.get("b"));
        assertEquals(3L, map.get("c"));
    }

    @Test
    public void codecRepliesAndErrorEnvelopes() {
        // Standard replies keep multi-byte values; other replies travel as a one-element JSON array.
        assertEquals(123456789L, CODEC.decodeEnvelope(flipped(CODEC.encodeSuccessEnvelope(123456789L))));
        JsonObject object = new JsonObject();
        object.addProperty("a", "b");
        // Decoding unwraps the reply again into a JsonObject equal to the one sent.
        assertEquals(object, CODEC.decodeEnvelope(flipped(CODEC.encodeSuccessEnvelope(object))));
        try {
            // An error envelope is not returned as a value: decodeEnvelope throws FlutterException
            // carrying the encoded code E1 and message "bad".
            CODEC.decodeEnvelope(flipped(CODEC.encodeErrorEnvelope("E1", "bad", null)));
            fail();
        } catch (FlutterException e) {
            assertEquals("E1", e.code);
            assertEquals("bad", e.getMessage());
        }
    }

    /**
     * Runs a bridge method with empty params through a context with no view, type 0 and ignored
     * events, so only the callback matters. The result may arrive after call returns, so it waits
     * on the main looper, for up to ten seconds, before reading it.
     */
    private static IBridgeResult call(String method) {
        final AtomicReference<IBridgeResult> result = new AtomicReference<>();
        Bridges.getInstance().call(method, new JsonObject(), new IBridgeContext() {
            public android.view.View getView() { return null; }
            public int getType() { return 0; }
            public void sendEvent(String event, JsonElement params) { }
            public void callback(IBridgeResult r) { result.set(r); }
        });
        VesselDart.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void bridgesAnswerNotFoundAndNoPrivilege() {
        // A name nothing registered answers with CODE_NOT_FOUND through the callback rather than
        // throwing.
        assertEquals(BridgeResult.CODE_NOT_FOUND, call("Rules.absent").code());
        // A public method that answers success with its own params, giving the auth check below a
        // method that otherwise succeeds.
        Bridges.getInstance().register("Rules.echo", new BridgeMethods.PublicMethod() {
            @Override
            public io.reactivex.Single<IBridgeResult> call(IBridgeContext context, String method, JsonObject params) {
                return BridgeResult.createSingleSuccessBridgeResult(params);
            }
        });
        assertEquals(BridgeResult.CODE_SUCCESS, call("Rules.echo").code());
        // This auth refuses every method, so once added even the registered echo answers
        // CODE_NO_PRIVILEGE.
        com.bytedance.transbridge.core.IBridgeAuth deny = (context, method) -> false;
        Bridges.getInstance().addAuth(deny);
        try {
            assertEquals(BridgeResult.CODE_NO_PRIVILEGE, call("Rules.echo").code());
        } finally {
            // Removing it in finally keeps the shared Bridges instance from refusing calls in
            // later tests, even when the assertion fails.
            Bridges.getInstance().removeAuth(deny);
        }
        // Denial by an auth leaves the registration in place.
        assertTrue(Bridges.getInstance().has("Rules.echo"));
    }
}
