/*
 * Registers a Flutter plugin with two parts: a "bd_smart_router" MethodChannel that answers every
 * call with notImplemented, and the RouterChannel event stream on the same messenger.
 */
package com.bytedance.driver.bdsmartrouter;

import android.os.Handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class RouterPlugin implements MethodChannel.MethodCallHandler {
    public static void registerWith(PluginRegistry.Registrar registrar) {
        MethodChannel methodChannel = new MethodChannel(registrar.messenger(), "bd_smart_router");
        RouterPlugin plugin = new RouterPlugin();
        methodChannel.setMethodCallHandler(plugin);

        // A no-argument Handler binds to the calling thread's Looper, so pending events are
        // delivered on that thread, and that thread must have a Looper.
        RouterChannel.getInstance().setupChannel(registrar.messenger(), new Handler());
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        result.notImplemented();
    }
}
