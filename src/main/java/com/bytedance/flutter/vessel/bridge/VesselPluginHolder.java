/*
 * Both fields are public and start null; getFlutterBridge returns the flutterBridge field as it
 * stands, so it is null until something assigns it.
 */
package com.bytedance.flutter.vessel.bridge;

import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

/**
 * What VesselBridgeManager.registerPlugin publishes for its registrar.
 */
public class VesselPluginHolder {
    public RouteAppPlugin routeAppPlugin;
    public FlutterBridgeImpl flutterBridge;

    public FlutterBridgeImpl getFlutterBridge() {
        return flutterBridge;
    }
}
