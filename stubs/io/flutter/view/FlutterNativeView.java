// Stand-in for the Flutter v1 embedding's io.flutter.view.FlutterNativeView: the messenger between
// the app (platform side) and the Dart side. There is no Dart engine: the host (the start command,
// tests) plays the Dart side through dispatchFromDart and a DartHandler. Messages travel as bytes
// (copied like the engine copies them: an encoded buffer's position is its size); handler replies
// are accepted once; calls the app has not answered yet are listed by pendingDartCalls.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterNativeView implements BinaryMessenger {
    private static final String TAG = "FlutterNativeView";

    /** The Dart side's receiver of what the app sends (method calls, events, messages). */
    public interface DartHandler {
        /** Returns the reply bytes, or null when Dart has no handler for it. */
        ByteBuffer onMessage(String channel, ByteBuffer message);

        /** A handler on the app side threw while handling a message from Dart. */
        default void onHandlerError(String channel, Throwable error) {
        }
    }

    private final Context context;
    private final FlutterPluginRegistry pluginRegistry;
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Object[]> channels = Collections.synchronizedMap(new LinkedHashMap<String, Object[]>());
    private final Map<Integer, String> pending = Collections.synchronizedMap(new LinkedHashMap<Integer, String>());
    private final AtomicInteger nextReplyId = new AtomicInteger(1);
    private volatile DartHandler dartHandler;
    private FlutterView flutterView;
    private FlutterRunArguments runArguments;

    public FlutterNativeView(Context context) {
        this(context, false);
    }

    public FlutterNativeView(Context context, boolean isBackgroundView) {
        this.context = context;
        this.pluginRegistry = new FlutterPluginRegistry(this, context);
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return pluginRegistry;
    }

    public void attachViewAndActivity(FlutterView flutterView, Activity activity) {
        this.flutterView = flutterView;
        pluginRegistry.attach(flutterView, activity);
    }

    public boolean isAttached() {
        return flutterView != null;
    }

    public void detachFromFlutterView() {
        pluginRegistry.detach();
        flutterView = null;
    }

    public void destroy() {
        pluginRegistry.destroy();
        flutterView = null;
        handlers.clear();
    }

    public void runFromBundle(FlutterRunArguments args) {
        if (args.entrypoint == null) {
            throw new AssertionError("An entrypoint must be specified");
        }
        if (runArguments != null) {
            throw new AssertionError("This Flutter engine instance is already running an application");
        }
        runArguments = args;
    }

    public boolean isApplicationRunning() {
        return runArguments != null;
    }

    // ---- app -> Dart ----

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        final DartHandler handler = dartHandler;
        final ByteBuffer reply = handler == null ? null : handler.onMessage(channel, transfer(message));
        if (callback != null) {
            callback.reply(transfer(reply));
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void onChannelCreated(String channel, String kind, Object codec) {
        channels.put(channel, new Object[]{kind, codec});
    }

    // ---- Dart side (host API) ----

    public void setDartHandler(DartHandler handler) {
        this.dartHandler = handler;
    }

    /** "method", "event" or "message" for a channel the app opened, else null. */
    public String channelKind(String channel) {
        final Object[] info = channels.get(channel);
        return info == null ? null : (String) info[0];
    }

    /** The codec (MethodCodec or MessageCodec) of a channel the app opened, else null. */
    public Object channelCodec(String channel) {
        final Object[] info = channels.get(channel);
        return info == null ? null : info[1];
    }

    public List<String> channelNames() {
        synchronized (channels) {
            return new ArrayList<>(channels.keySet());
        }
    }

    public boolean hasMessageHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /**
     * Sends a message from Dart to the handler the app registered on the channel. With no handler
     * the reply is null at once, as with the engine. The reply may come later, on any thread.
     */
    public void dispatchFromDart(final String channel, ByteBuffer message, final BinaryReply reply) {
        final BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        final int id = nextReplyId.getAndIncrement();
        pending.put(id, channel);
        final AtomicBoolean done = new AtomicBoolean(false);
        final BinaryReply once = new BinaryReply() {
            @Override
            public void reply(ByteBuffer r) {
                if (done.getAndSet(true)) {
                    throw new IllegalStateException("Reply already submitted");
                }
                pending.remove(id);
                reply.reply(transfer(r));
            }
        };
        try {
            handler.onMessage(transfer(message), once);
        } catch (Exception e) {
            Log.e(TAG, "Uncaught exception in binary message listener", e);
            final DartHandler dart = dartHandler;
            if (dart != null) {
                dart.onHandlerError(channel, e);
            }
            if (!done.get()) {
                once.reply(null);
            }
        }
    }

    /** Calls from Dart whose reply the app has not sent yet, by channel, oldest first. */
    public List<String> pendingDartCalls() {
        synchronized (pending) {
            return new ArrayList<>(pending.values());
        }
    }

    /** A message as the engine hands it over: a fresh buffer holding the encoded bytes. */
    static ByteBuffer transfer(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        final int size = message.position() > 0 ? message.position() : message.limit();
        final ByteBuffer source = message.duplicate();
        source.position(0);
        source.limit(size);
        final ByteBuffer copy = ByteBuffer.allocateDirect(size);
        copy.put(source);
        copy.flip();
        return copy;
    }
}
