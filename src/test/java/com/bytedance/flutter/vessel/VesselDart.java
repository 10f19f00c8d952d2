package com.bytedance.flutter.vessel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.flutter.VesselServiceInitializer;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.transbridge.integrete.GsonMethodCodec;
import com.bytedance.transbridge.utils.BridgeJson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.bytedance.eark.helper.ui.MainActivity;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.view.FlutterView;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.robolectric.Robolectric;

/**
 * Starts the app's launcher screen and plays the Dart side of channel flutter/bd_vessel with
 * GsonMethodCodec.
 */
final class VesselDart {
    static final String CHANNEL = "flutter/bd_vessel";

    final MainActivity activity;
    final FlutterView view;
    /** Calls the app made towards Dart: [method, arguments]. */
    final List<Object[]> events = new CopyOnWriteArrayList<>();

    /**
     * App.onCreate has started the vessel (VesselInitializer); MainActivity registers the plugins
     * (GeneratedPluginRegistrant) on its Flutter view.
     */
    VesselDart(Application app) {
        // The registry is static and outlives the Application of an earlier test: drop the
        // services made for it and register them again for this one, as App.onCreate did.
        try {
            java.lang.reflect.Field services = VesselServiceRegistry.class.getDeclaredField("sServices");
            services.setAccessible(true);
            ((Map<?, ?>) services.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        VesselServiceInitializer.registerServices(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = activity.getFlutterView();
        view.setDartHandler((channel, message) -> {
            if (CHANNEL.equals(channel)) {
                MethodCall call = GsonMethodCodec.INSTANCE.decodeMethodCall(message);
                events.add(new Object[]{call.method, call.arguments});
            }
            return null;
        });
    }

    /** The user's consent, which makes the app start its SDKs (App.initSdk). */
    void agree() {
        AtomicReference<Boolean> done = new AtomicReference<>();
        view.dartInvokeMethod("plugins.bytedance.io/application_sdk_init_channel", "agree", null, new io.flutter.plugin.common.MethodChannel.Result() {
            public void success(Object result) { done.set(true); }
            public void error(String code, String message, Object details) { done.set(false); }
            public void notImplemented() { done.set(false); }
        });
        waitFor(() -> done.get() != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reply {code, message, data} of a bridge call; an error envelope throws FlutterException. */
    JsonObject call(String method, Object arguments) {
        AtomicReference<Object[]> reply = new AtomicReference<>();
        ByteBuffer message = GsonMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments));
        view.dartSend(CHANNEL, message, bytes -> reply.set(new Object[]{bytes}));
        waitFor(() -> reply.get() != null);
        ByteBuffer bytes = (ByteBuffer) reply.get()[0];
        if (bytes == null) {
            throw new AssertionError("not implemented: " + method);
        }
        bytes.rewind();
        Object value = GsonMethodCodec.INSTANCE.decodeEnvelope(bytes);
        JsonElement json = value instanceof JsonElement ? (JsonElement) value : BridgeJson.toJsonElement(value);
        return json.getAsJsonObject();
    }

    /** The error envelope of a call that the app answers with Result.error. */
    FlutterException callError(String method, Object arguments) {
        try {
            call(method, arguments);
        } catch (FlutterException e) {
            return e;
        }
        throw new AssertionError("no error for " + method);
    }

    /** The arguments of the first event of that name sent to Dart, waiting for it. */
    JsonObject event(String name) {
        waitFor(() -> events.stream().anyMatch(e -> name.equals(e[0])));
        for (Object[] e : events) {
            if (name.equals(e[0])) {
                return BridgeJson.toJsonElement(e[1]).getAsJsonObject();
            }
        }
        throw new AssertionError(name);
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
