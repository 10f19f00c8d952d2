package com.bytedance.flutter.vessel.monitor;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Page and engine monitoring of the vessel. The v1 embedding gives no engine or page lifecycle
 * to watch, so registering keeps no state.
 */
public class MonitorPlugin {
    public static void registerWith(PluginRegistry.Registrar registrar) {
    }
}
