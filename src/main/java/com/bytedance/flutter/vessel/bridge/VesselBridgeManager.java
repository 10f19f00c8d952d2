/*
 * Connects native bridge methods to Flutter. It registers handler classes and instances under
 * string identities in the shared Bridges registry. It also sets up a method channel whose
 * FlutterBridgeImpl is bound globally or to an activity and view, and publishes a holder with that
 * bridge and the route plugin for lookup from a plugin registry. Events go back to Dart through
 * postEventToFlutter, either to one view's host or to every Flutter host. When the host supplies
 * an image service, registerPlugin also installs an image loader that turns the service's map
 * results into codec and frame callbacks.
 */
package com.bytedance.flutter.vessel.bridge;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.flutter.vessel.bridge.api.app.VLAppBridge;
import com.bytedance.flutter.vessel.bridge.api.business.VLPayBridge;
import com.bytedance.flutter.vessel.bridge.api.business.VLScanCodeBridge;
import com.bytedance.flutter.vessel.bridge.api.business.VLShareBridge;
import com.bytedance.flutter.vessel.bridge.api.business.VLUserBridge;
import com.bytedance.flutter.vessel.bridge.api.device.VLConnectivityBridge;
import com.bytedance.flutter.vessel.bridge.api.device.VLDeviceBridge;
import com.bytedance.flutter.vessel.bridge.api.device.VLDeviceOrientationBridge;
import com.bytedance.flutter.vessel.bridge.api.device.VLLocationBridge;
import com.bytedance.flutter.vessel.bridge.api.device.VLScreenBridge;
import com.bytedance.flutter.vessel.bridge.api.log.VLALogBridge;
import com.bytedance.flutter.vessel.bridge.api.monitor.VLMonitorBridge;
import com.bytedance.flutter.vessel.bridge.api.monitor.VLTrackBridge;
import com.bytedance.flutter.vessel.bridge.api.network.VLDownloadBridge;
import com.bytedance.flutter.vessel.bridge.api.network.VLNetworkBridge;
import com.bytedance.flutter.vessel.bridge.api.network.VLUploadBridge;
import com.bytedance.flutter.vessel.bridge.api.package_manager.VLPackageManagerBridge;
import com.bytedance.flutter.vessel.bridge.api.settings.VLSettingsBridge;
import com.bytedance.flutter.vessel.bridge.api.storage.VLStorageBridge;
import com.bytedance.flutter.vessel.bridge.api.ui.VLUIBridge;
import com.bytedance.flutter.vessel.bridge.api.websocket.VLWebSocketBridge;
import com.bytedance.flutter.vessel.bridge.extension.error.VLErrorTraceBridge;
import com.bytedance.flutter.vessel.component.image.VLImageBridge;
import com.bytedance.flutter.vessel.component.video.VLVideoBridge;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostImageService;
import com.bytedance.flutter.vessel.monitor.MonitorPlugin;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.transbridge.integrete.GsonMethodCodec;
import com.bytedance.flutter.vessel.transbridge.integrete.VesselFlutterAdapter;
import com.bytedance.flutter.vessel.transbridge.integrete.VesselMethodCallHandler;
import com.bytedance.flutter.vessel.utils.ThreadUtil;
import com.bytedance.transbridge.core.IBridgeHost;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridgefluimpl.Bridges;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeHost;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.AndroidImageLoader;
import io.flutter.view.NativeCodec;
import io.flutter.view.NativeLoadCallback;

import java.util.List;
import java.util.Map;

/**
 * @Description register to transbridge system
 */
public class VesselBridgeManager {

    /**
     * Key that getVesselPluginHolder looks up; it finds the holder only when registerPlugin ran on
     * the registrar obtained for this key.
     */
    public static final String PLUGIN_NAME = "com.bytedance.flutter.vessel.bridge.VesselPlugin";

    /**
     * The Dart side must open a channel with this same name and a compatible codec, or calls from
     * either end go unanswered.
     */
    private static final String METHOD_CHANNEL_NAME = "flutter/bd_vessel";

    /**
     * Set before any registration runs and never reset, so only the first call of
     * registerGlobalMethods registers anything, and later or nested calls return at once.
     */
    private static boolean globalMethodRegistered;

    /**
     * Identity codec: sendEvent receives each event payload unchanged, so the JsonElement reaches
     * the host as given.
     */
    private static IBridgeHost.EventCodec<Object> sCodec = new IBridgeHost.EventCodec<Object>() {
        @Override
        public Object codec(Object result) {
            return result;
        }
    };

    /**
     * Returns null when nothing was published under PLUGIN_NAME; a published object of another
     * type fails the cast with ClassCastException.
     */
    public static VesselPluginHolder getVesselPluginHolder(io.flutter.plugin.common.PluginRegistry registry) {
        return (VesselPluginHolder) registry.valuePublishedByPlugin(PLUGIN_NAME);
    }

    /**
     * Runs on the main thread via ThreadUtil.asyncMain, so callers may post from any thread. A
     * null view broadcasts to every FlutterBridgeHost in the registry. A non-null view targets
     * only the host bound to that view, and the event is dropped silently when there is no such
     * host.
     */
    public static void postEventToFlutter(final View flutterView, final String eventId, final JsonElement eventData) {
        ThreadUtil.asyncMain(new Runnable() {
            @Override
            public void run() {
                if (flutterView == null) {
                    List<FlutterBridgeHost> list = Bridges.getInstance().getModules(IBridgeHost.class, FlutterBridgeHost.class);
                    if (list == null) {
                        return;
                    }
                    for (FlutterBridgeHost host : list) {
                        host.sendEvent(eventId, eventData, sCodec);
                    }
                } else {
                    FlutterBridgeHost flutterBridgeHost = Bridges.getInstance().getModule(flutterView, IBridgeHost.class, FlutterBridgeHost.class);
                    if (flutterBridgeHost == null) {
                        return;
                    }
                    flutterBridgeHost.sendEvent(eventId, eventData, sCodec);
                }
            }
        });
    }

    /**
     * Registers one ready-made instance for the identity; the class overload further down instead
     * hands over a class, or builds a ComposeMethod instance.
     */
    public static void register(String identity, IBridgeMethod method) {
        Bridges.getInstance().register(identity, method);
    }

    /**
     * Some identities are module names passed with a class, such as "App". Others are dotted
     * method names passed with an instance, such as "Orientation.setDeviceOrientation".
     */
    public static void registerGlobalMethods() {
        if (globalMethodRegistered) {
            return;
        }
        globalMethodRegistered = true;

        register("App", VLAppBridge.class);
        register("PackageManager", VLPackageManagerBridge.class);
        register("Screen", VLScreenBridge.class);
        register("Location", VLLocationBridge.class);
        register("Device", VLDeviceBridge.class);
        register("Connectivity", VLConnectivityBridge.class);
        register("Orientation.setDeviceOrientation", new VLDeviceOrientationBridge());

        register("Monitor", VLMonitorBridge.class);
        register("Track", VLTrackBridge.class);
        register("Storage", VLStorageBridge.class);
        register("Image", VLImageBridge.class);
        register("WebSocket", VLWebSocketBridge.class);
        register("ErrorTrace", VLErrorTraceBridge.class);
        register("Settings", VLSettingsBridge.class);
        register("Network", VLNetworkBridge.class);
        register("DownloadTaskController.cancel", new VLDownloadBridge());
        register("UploadTaskController.cancel", new VLUploadBridge());
        register("UI", VLUIBridge.class);
        register("ScanCode", VLScanCodeBridge.class);
        register("Pay", VLPayBridge.class);
        register("Share", VLShareBridge.class);
        register("User", VLUserBridge.class);
        register("Alog", VLALogBridge.class);
    }

    /**
     * Step order matters. The bridge is bound before the holder is published, so the holder
     * carries a configured bridge. The image loader comes last because of the early return inside
     * its block.
     */
    public static void registerPlugin(PluginRegistry.Registrar registrar) {
        VesselMethodCallHandler vesselMethodCallHandler = new VesselMethodCallHandler(registrar);
        final MethodChannel channel;
        // The channel and its handler are wrapped in VesselFlutterAdapter, so FlutterBridgeImpl
        // sends and receives through this channel with GsonMethodCodec encoding.
        channel = new MethodChannel(registrar.messenger(), METHOD_CHANNEL_NAME, GsonMethodCodec.INSTANCE);

        FlutterBridgeImpl flutterBridge = new FlutterBridgeImpl(new VesselFlutterAdapter(channel, vesselMethodCallHandler));

        // With no activity the bridge is delegated globally, not bound to any view.
        if (registrar.activity() == null) {
            flutterBridge.delegateGlobal();
        } else {
            try {
                // registrar.view() can throw UnsupportedOperationException; in that case the
                // activity's android.R.id.content view is used for binding instead.
                flutterBridge.delegate(registrar.activity(), registrar.view());
            } catch (UnsupportedOperationException e) {
                flutterBridge.delegate(registrar.activity(), registrar.activity().findViewById(android.R.id.content));
            }
        }

        RouteAppPlugin routeAppPlugin = RouteAppPlugin.registerWith(registrar);

        // add publish
        VesselPluginHolder vesselPluginHolder = new VesselPluginHolder();
        // The holder publishes both the route plugin and the bridge, so code holding a
        // PluginRegistry can reach them through getVesselPluginHolder.
        vesselPluginHolder.routeAppPlugin = routeAppPlugin;
        vesselPluginHolder.flutterBridge = flutterBridge;
        registrar.publish(vesselPluginHolder);

        VLVideoBridge.registerWith(registrar);

        MonitorPlugin.registerWith(registrar);
        // The image loader is installed only when the host has registered an IHostImageService.
        final IHostImageService service = VesselServiceRegistry.getService(IHostImageService.class);
        if (service != null) {
            if (registrar.imageLoaderRegistry() == null) {
                // This return ends registerPlugin as a whole, so any step placed after the loader
                // block would be skipped when the registry is null.
                return;
            }
            registrar.imageLoaderRegistry().registerImageLoader(new AndroidImageLoader.ImageLoader() {
                @Override
                public void getNextFrame(int key, Object codecObject, NativeLoadCallback callback, String url) {
                    service.getFrame(codecObject, key, new Calls.RCallBack<Map>() {
                        @Override
                        public void onError(Throwable throwable) {
                            callback.onGetNextFrameFail(url);
                        }

                        @Override
                        public void onResult(Map result) {
                            Object bitmapObj = result.get("bitmap");
                            if (bitmapObj == null) {
                                callback.onGetNextFrameFail(url);
                            } else {
                                callback.onGetNextFrameSuccess(url, (Bitmap) bitmapObj);
                            }

                        }
                    });
                }

                @Override
                public void load(String url, int displayWidth, int displayHeight, float density, final NativeLoadCallback callback, final String finalUrl) {
                    // A null callback ends the call with nothing reported. An empty url or
                    // finalUrl fails through onLoadFail before the service is called.
                    if (callback == null){
                        return;
                    }

                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(finalUrl)) {
                        callback.onLoadFail("url or key is null");
                        return;
                    }

                    // finalUrl goes to the service and is also the key used in both codec
                    // callbacks.
                    service.load(url, displayWidth, displayHeight, density, new Calls.RCallBack<Map>() {
                        @Override
                        public void onError(Throwable throwable) {
                            callback.onCodecLoadFail(finalUrl);
                        }

                        @Override
                        public void onResult(Map result) {
                            // The casts expect Integer values for the counts and sizes and int[]
                            // for frameDurations. Any other type throws ClassCastException inside
                            // onResult, and onLoadCodecSuccess is then never called.
                            NativeCodec nativeCodec = new NativeCodec();
                            nativeCodec.frameCount = (Integer) result.get("frameCount");
                            nativeCodec.width = (Integer) result.get("width");
                            nativeCodec.height = (Integer) result.get("height");
                            nativeCodec.repeatCount = (Integer) result.get("repeatCount");
                            nativeCodec.frameDurations = (int[]) result.get("frameDurations");
                            nativeCodec.codec = result.get("codec");
                            callback.onLoadCodecSuccess(finalUrl, nativeCodec);
                        }
                    }, finalUrl);

                }

                @Override
                public void release(String key) {
                    service.release(key);
                }
            });
        }
    }

    /**
     * ComposeMethod subclasses go through the three-argument overload, which builds an instance
     * and registers it with the class. Any other IBridgeMethod class is handed to Bridges as a
     * class alone.
     */
    public static void register(String identity, Class<? extends IBridgeMethod> clz) {
        if (BridgeMethods.ComposeMethod.class.isAssignableFrom(clz)) {
            register(identity, null, (Class<? extends BridgeMethods.ComposeMethod>) clz);
        } else {
            Bridges.getInstance().register(identity, clz);
        }
    }

    public static void register(String identity, BridgeMethods.ComposeMethod composeMethod,
                                Class<? extends BridgeMethods.ComposeMethod> clz) {
        // The whole try block is the body of this braceless if. A missing instance is built with
        // the no-argument constructor; if that throws, the stack trace is printed and registration
        // goes on with a null instance.
        if (composeMethod == null)
            try {
                composeMethod = clz.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        Bridges.getInstance().register(identity, clz, composeMethod);
    }
}
