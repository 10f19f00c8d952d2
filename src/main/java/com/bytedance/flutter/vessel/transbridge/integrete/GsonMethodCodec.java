/*
 * Method codec for Flutter channels that mixes two wire formats, chosen by a leading flag byte.
 * encodeMethodCall and encodeSuccessEnvelope use Flutter's standard binary codec, prefixed with
 * NORMAL_TYPE, when the payload is a type that codec writes; otherwise they hand a Gson tree to
 * GsonMessageCodec. Error envelopes are always JSON arrays. The decoders read the flag and accept
 * standard bytes, flagged JSON, or unflagged JSON that starts with '{', and they report each kind
 * of failure to VesselMonitor before throwing. The codec keeps no state, so the single INSTANCE is
 * shared.
 */
package com.bytedance.flutter.vessel.transbridge.integrete;

import com.bytedance.flutter.vessel.monitor.VesselMonitor;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StringCodec;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final public class GsonMethodCodec implements MethodCodec {
    /**
     * First byte of unflagged JSON; a message starting with '{' is read as JSON from its very
     * first byte.
     */
    public static final byte LEFT_BRACE = 123;
    public static final byte JSON_TYPE = 0x00;
    public static final byte NORMAL_TYPE = 0x01;
    /**
     * Values reported as trans_bridge_parse_error: 1 empty method call, 2 standard-format call
     * without a String method or with trailing bytes, 3 undecodable method call, 4 empty envelope,
     * 5 envelope in no accepted shape.
     */
    private final static int MONITOR_TYPE_DECODE_1 = 1;
    private final static int MONITOR_TYPE_DECODE_2 = 2;
    private final static int MONITOR_TYPE_DECODE_3 = 3;
    private final static int MONITOR_TYPE_DECODE_4 = 4;
    private final static int MONITOR_TYPE_DECODE_5 = 5;
    public static final GsonMethodCodec INSTANCE = new GsonMethodCodec();

    private GsonMethodCodec() {
    }

    /**
     * Writes the flag byte, then the value in standard format, and copies the bytes into a direct
     * buffer straight from the stream's internal array; only its first size() bytes are valid. The
     * position is left at the end, as StandardMessageCodec.encodeMessage leaves its own buffers.
     */
    private ByteBuffer convertToStandardCodec(Object message) {
        MStandardMessageCodec.ExposedByteArrayOutputStream stream = new MStandardMessageCodec.ExposedByteArrayOutputStream();
        // 这里写一个byte，说明这是标准的方式
        stream.write(NORMAL_TYPE);
        MStandardMessageCodec codec = new MStandardMessageCodec();
        codec.writeValue(stream, message);
        final ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
        buffer.put(stream.buffer(), 0, stream.size());
        return buffer;
    }

    /**
     * Types sent through the standard codec. null matches none of them, so a null result or null
     * arguments go through GsonUtils and GsonMessageCodec instead.
     */
    private boolean isPrimaryType(Object object) {
        return (object instanceof int[]) || (object instanceof byte[])
                || (object instanceof Boolean) || (object instanceof long[]) || (object instanceof double[])
                || (object instanceof Map<?, ?>) || (object instanceof List<?>)
                || (object instanceof String) || (object instanceof Number);
    }

    private void sendMonitorEvent(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("trans_bridge_parse_error", type);
        } catch (JSONException e) {
        }
        // The event is sent even if put failed, in which case the object is empty.
        VesselMonitor.getInstance().monitorEvent("flutter_vessel_analysis", json, null, null);
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) throws FlutterException {
        if (!envelope.hasRemaining()) {
            sendMonitorEvent(MONITOR_TYPE_DECODE_4);
            throw new IllegalArgumentException("Message corrupted");
        }
        // Multi-byte standard-codec values are in native byte order, as in decodeMethodCall.
        envelope.order(ByteOrder.nativeOrder());
        // Reading the flag moves the position, so later reads and slice() start at the payload.
        byte flag = envelope.get();
        if (flag == NORMAL_TYPE) {
            MStandardMessageCodec codec = new MStandardMessageCodec();
            // Standard-format successes have no array around them; the value comes back as
            // encodeSuccessEnvelope wrote it.
            return codec.readValueBy(envelope);
        }
        if (flag == JSON_TYPE) {
            final Object result = GsonMessageCodec.INSTANCE.decodeMessage(envelope.slice());

            if (result instanceof JsonArray) {
                final JsonArray array = (JsonArray) result;
                // One element is a success value. Three elements are code, message and details,
                // and are thrown as a FlutterException, which the channel hands to Result.error.
                // Any other size, including the four-element stacktrace form, ends in the
                // invalid-envelope error.
                if (array.size() == 1) {
                    return array.get(0);
                } else if (array.size() == 3) {
                    final String code = array.get(0).getAsString();
                    String message = array.get(1).isJsonNull() ? null : array.get(1).getAsString();
                    final JsonElement details = array.get(2);
                    throw new FlutterException(code, message, details);
                }
            }
        }
        //为了兼容以前的模式 如果没有这一个类型标志的话,默认是json格式，兼容以前的做法
        if (flag == LEFT_BRACE) {
            ((Buffer) envelope).position(0);
            final Object result = GsonMessageCodec.INSTANCE.decodeMessage(envelope);
            if (result instanceof JsonArray) {
                final JsonArray array = (JsonArray) result;
                if (array.size() == 1) {
                    return array.get(0);
                } else if (array.size() == 3) {
                    final String code = array.get(0).getAsString();
                    String message = array.get(1).getAsString();
                    final JsonElement details = array.get(2);
                    throw new FlutterException(code, message, details);
                }
            }
        }
        // Reached for an unknown flag and for JSON that is not a one- or three-element array.
        sendMonitorEvent(MONITOR_TYPE_DECODE_5);
        throw new IllegalArgumentException("Invalid envelope: " + envelope.toString());
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer methodCall) {

        if (!methodCall.hasRemaining()) {
            sendMonitorEvent(MONITOR_TYPE_DECODE_1);
            throw new IllegalArgumentException("Message corrupted");
        }

        // Native order matches how the standard codec writes multi-byte values.
        methodCall.order(ByteOrder.nativeOrder());
        byte flag = methodCall.get();

        if (flag == NORMAL_TYPE) {
            //兼容standard的格式
            MStandardMessageCodec codec = new MStandardMessageCodec();
            // A standard-format call is a map with "method" and "args" keys, as encodeMethodCall
            // builds it.
            final Map<String, Object> map = (Map<String, Object>) codec.readValueBy(methodCall);
            final Object method = map.get("method");
            final Object args = map.get("args");
            // Bytes left after the map mean the message was not one complete call.
            if (!(method instanceof String) || methodCall.hasRemaining()) {
                sendMonitorEvent(MONITOR_TYPE_DECODE_2);
                throw new IllegalArgumentException("Method call corrupted");
            }
            return new MethodCall((String) method, args);
        }

        if (flag == JSON_TYPE) {
            final Object result = GsonMessageCodec.INSTANCE.decodeMessage(methodCall.slice());
            if (result instanceof JsonElement) {
                final JsonObject json = ((JsonElement) result).getAsJsonObject();
                final String method = json.get("method").getAsString();
                // args stays a Gson JsonElement and is not converted to Java maps or lists.
                final JsonElement args = json.get("args");
                if (method != null && method.length() > 0) {
                    return new MethodCall(method, args);
                }
            }
        }

        //为了兼容以前的模式 如果没有这一个类型标志的话,默认是json格式，兼容以前的做法
        if (flag == LEFT_BRACE) {
            try {
                ((Buffer) methodCall).position(0);
                final Object result = GsonMessageCodec.INSTANCE.decodeMessage(methodCall);
                if (result instanceof JsonElement) {
                    final JsonObject json = ((JsonElement) result).getAsJsonObject();
                    final String method = json.get("method").getAsString();
                    final JsonElement args = json.get("args");
                    if (method != null && method.length() > 0) {
                        return new MethodCall(method, args);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        sendMonitorEvent(MONITOR_TYPE_DECODE_3);
        // The message shows the bytes from the current position, decoded as a string.
        throw new IllegalArgumentException("Invalid method call: "
                + StringCodec.INSTANCE.decodeMessage(methodCall.slice()));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        // Builds [code, message, details], the three-element shape that decodeEnvelope turns back
        // into a FlutterException.
        JsonArray json = new JsonArray();
        json.add(errorCode);
        json.add(errorMessage);
        json.add(GsonUtils.toJsonElement(errorDetails));
        return GsonMessageCodec.INSTANCE.encodeMessage(json);
    }

    @Override
    public ByteBuffer encodeErrorEnvelopeWithStacktrace(String errorCode,
                                                        String errorMessage, Object errorDetails, String errorStacktrace) {
        // Same as encodeErrorEnvelope, with the stacktrace added as a fourth element.
        JsonArray json = new JsonArray();
        json.add(errorCode);
        json.add(errorMessage);
        json.add(GsonUtils.toJsonElement(errorDetails));
        json.add(errorStacktrace);
        return GsonMessageCodec.INSTANCE.encodeMessage(json);
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        Map<String, Object> map = new HashMap<>();
        map.put("method", methodCall.method);
        map.put("args", methodCall.arguments);
        // For example, a HashMap as args goes out as NORMAL_TYPE plus standard bytes, while a
        // custom object sends the whole map through Gson.
        if (isPrimaryType(methodCall.arguments)) {
            return convertToStandardCodec(map);
        }
        return GsonMessageCodec.INSTANCE.encodeMessage(map);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        if (isPrimaryType(result)) {
            return convertToStandardCodec(result);
        }
        // Other results are wrapped in a one-element array, which decodeEnvelope unwraps.
        JsonArray json = new JsonArray();
        json.add(GsonUtils.toJsonElement(result));
        return GsonMessageCodec.INSTANCE.encodeMessage(json);
    }

    /**
     * Makes StandardMessageCodec's protected readValue and writeValue callable from this codec.
     */
    public static class MStandardMessageCodec extends StandardMessageCodec {

        public MStandardMessageCodec() {
            super();
        }

        public Object readValueBy(ByteBuffer buffer) {
            return super.readValue(buffer);
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            super.writeValue(stream, value);
        }

        static final class ExposedByteArrayOutputStream extends java.io.ByteArrayOutputStream {
            /**
             * Returns the internal array without copying; it can be longer than size().
             */
            byte[] buffer() {
                return buf;
            }
        }
    }
}
