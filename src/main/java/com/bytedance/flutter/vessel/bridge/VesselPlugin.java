package com.bytedance.flutter.vessel.bridge;

import io.flutter.plugin.common.PluginRegistry;

/**
 * The vessel's Flutter plugin, registered by GeneratedPluginRegistrant under
 * VesselBridgeManager.PLUGIN_NAME.
 */
public class VesselPlugin {
    public static void registerWith(PluginRegistry.Registrar registrar) {
        VesselBridgeManager.registerPlugin(registrar);
    }
}
