// Stand-in for the Flutter v1 embedding's io.flutter.view.FlutterView: a SurfaceView that is the
// app's BinaryMessenger (through its FlutterNativeView) and TextureRegistry. Nothing is rendered;
// the Dart side is played by the host through the methods under "Dart side" below.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

/**
 * Acts as the app's messenger and texture registry by forwarding to its FlutterNativeView. Unlike
 * Flutter's FlutterView, nothing is drawn, and the lifecycle callbacks do not notify Dart. Nothing
 * registers textures with an engine. The host plays Dart through setDartHandler, dartSend and
 * dartInvokeMethod.
 */
public class FlutterView extends SurfaceView implements BinaryMessenger, TextureRegistry {
    private final AtomicLong nextTextureId = new AtomicLong(0L);
    private FlutterNativeView mNativeView;

    public FlutterView(Context context) {
        this(context, null);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        Activity activity = getActivity(context);
        mNativeView = nativeView == null ? new FlutterNativeView(activity != null ? activity.getApplicationContext() : context)
                : nativeView;
        mNativeView.attachViewAndActivity(this, activity);
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public FlutterNativeView getFlutterNativeView() {
        return mNativeView;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return mNativeView.getPluginRegistry();
    }

    public String getLookupKeyForAsset(String asset) {
        return FlutterMain.getLookupKeyForAsset(asset);
    }

    public String getLookupKeyForAsset(String asset, String packageName) {
        return FlutterMain.getLookupKeyForAsset(asset, packageName);
    }

    public void runFromBundle(FlutterRunArguments args) {
        mNativeView.runFromBundle(args);
    }

    /** Called by the engine once Dart has drawn its first frame; never here (no Dart runs). */
    public void onFirstFrame() {
    }

    /**
     * This method and the three lifecycle methods below are empty in this stub, whereas Flutter's
     * FlutterView reports each lifecycle change to Dart on its lifecycle channel.
     */
    public void onStart() {
    }

    public void onPostResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public FlutterNativeView detach() {
        if (mNativeView == null) {
            return null;
        }
        final FlutterNativeView view = mNativeView;
        mNativeView.detachFromFlutterView();
        mNativeView = null;
        return view;
    }

    public void destroy() {
        if (mNativeView == null) {
            return;
        }
        mNativeView.destroy();
        mNativeView = null;
    }

    // ---- BinaryMessenger ----

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        if (mNativeView == null) {
            return;
        }
        mNativeView.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        mNativeView.setMessageHandler(channel, handler);
    }

    @Override
    public void onChannelCreated(String channel, String kind, Object codec) {
        mNativeView.onChannelCreated(channel, kind, codec);
    }

    // ---- TextureRegistry ----

    @Override
    public SurfaceTextureEntry createSurfaceTexture() {
        final long id = nextTextureId.getAndIncrement();
        // Unlike Flutter, which creates the SurfaceTexture at once and registers it with the
        // engine, this stub creates the texture only on the first surfaceTexture() call and
        // registers nothing. If the entry is released before that call, surfaceTexture() returns
        // null.
        return new SurfaceTextureEntry() {
            private SurfaceTexture texture;
            private boolean released;

            @Override
            public SurfaceTexture surfaceTexture() {
                if (texture == null && !released) {
                    texture = new SurfaceTexture(0);
                }
                return texture;
            }

            @Override
            public long id() {
                return id;
            }

            @Override
            public void release() {
                if (released) {
                    return;
                }
                released = true;
                if (texture != null) {
                    texture.release();
                }
            }
        };
    }

    // ---- Dart side (host API; not in the embedding) ----

    public void setDartHandler(FlutterNativeView.DartHandler handler) {
        mNativeView.setDartHandler(handler);
    }

    /** Sends raw bytes from Dart to the channel's handler. */
    public void dartSend(String channel, ByteBuffer message, BinaryReply reply) {
        mNativeView.dispatchFromDart(channel, message, reply);
    }

    /**
     * Calls a method from Dart on a channel, with the codec the app opened the channel with
     * (StandardMethodCodec if the app opened none), and decodes the reply into result: success,
     * error (an error envelope, or a reply the codec cannot read) or notImplemented (no reply).
     */
    public void dartInvokeMethod(String channel, String method, Object arguments, final MethodChannel.Result result) {
        final Object known = mNativeView.channelCodec(channel);
        final MethodCodec codec = known instanceof MethodCodec ? (MethodCodec) known : StandardMethodCodec.INSTANCE;
        dartSend(channel, codec.encodeMethodCall(new MethodCall(method, arguments)), new BinaryReply() {
            @Override
            public void reply(ByteBuffer reply) {
                if (reply == null) {
                    result.notImplemented();
                    return;
                }
                final Object value;
                try {
                    value = codec.decodeEnvelope(reply);
                } catch (FlutterException e) {
                    result.error(e.code, e.getMessage(), e.details);
                    return;
                } catch (RuntimeException e) {
                    result.error(e.getClass().getSimpleName(), e.getMessage(), null);
                    return;
                }
                result.success(value);
            }
        });
    }

    public List<String> pendingDartCalls() {
        return mNativeView.pendingDartCalls();
    }
}
