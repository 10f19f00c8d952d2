/*
 * Fallback handler that answers every call with error "-1000", "Interface method not found", and
 * ignores the registrar. Passed to VesselFlutterAdapter, it turns unimplemented calls into this
 * error.
 */
package com.bytedance.flutter.vessel.transbridge.integrete;

import com.bytedance.d.MethodCallCompat;
import com.bytedance.d.MethodChannelCompat;
import com.bytedance.flutter.vessel.support.NonNull;

import io.flutter.plugin.common.PluginRegistry;

public class VesselMethodCallHandler implements MethodChannelCompat.MethodCallHandler {

    public VesselMethodCallHandler(PluginRegistry.Registrar registrar) {

    }

    @Override
    public void onMethodCall(@NonNull MethodCallCompat stubHelper, @NonNull MethodChannelCompat.Result result) {
        result.error("-1000", "Interface method not found", null);
    }
}
