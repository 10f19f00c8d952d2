package com.bytedance.eark.helper.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.eark.helper.ui.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.view.FlutterNativeView;

import java.util.List;

import org.robolectric.Robolectric;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * Plays the Dart side of the network tests: sends method calls through the Flutter stand-in's
 * messenger with the standard codec and collects the events the app sends back.
 */
public final class DartSide {
    public final FlutterNativeView view;
    public final List<Object> events = new CopyOnWriteArrayList<>();

    public DartSide(FlutterNativeView view) {
        this.view = view;
        view.setDartHandler((channel, message) -> {
            if (channel.endsWith(".event")) {
                events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message));
            }
            return null;
        });
    }

    /**
     * Starts the app's launcher screen and plays Dart's consent call, which runs App.initSdk (RPC,
     * WsChannel and network-protocol set-up), as the Dart side does at start.
     */
    public static DartSide startMainActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = new DartSide(activity.getFlutterView().getFlutterNativeView());
        dart.call("plugins.bytedance.io/application_sdk_init_channel", "agree", null);
        return dart;
    }

    /** Sends the call and waits (running the main looper) for its reply. */
    public Object call(String channel, String method, Object arguments) {
        AtomicReference<Object[]> reply = new AtomicReference<>();
        view.dispatchFromDart(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                bytes -> reply.set(new Object[]{bytes == null ? null : StandardMethodCodec.INSTANCE.decodeEnvelope(bytes)}));
        waitFor(() -> reply.get() != null);
        return reply.get()[0];
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

}
