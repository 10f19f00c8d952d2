/*
 * Registers each Flutter plugin the app holds with the given registry, each under its own class
 * name. alreadyRegisteredWith claims a key named after this class on the first call, so calling
 * registerWith again on the same registry does nothing.
 */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Registers the Flutter plugins that the app holds, each under its class name, once per registry.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
        // Makes the call idempotent per registry: a second call returns before any plugin is
        // registered twice.
        if (alreadyRegisteredWith(registry)) {
            return;
        }
        com.bytedance.flutter.vessel.bridge.VesselPlugin.registerWith(registry.registrarFor("com.bytedance.flutter.vessel.bridge.VesselPlugin"));
        com.bytedance.account.AccountPlugin.registerWith(registry.registrarFor("com.bytedance.account.AccountPlugin"));
        com.bytedance.flutter.rpc.FlutterRpcPlugin.registerWith(registry.registrarFor("com.bytedance.flutter.rpc.FlutterRpcPlugin"));
        com.bytedance.flutter.plugin.WsChannelPlugin.registerWith(registry.registrarFor("com.bytedance.flutter.plugin.WsChannelPlugin"));
        com.alvabex.xgorientation.OrientationPlugin.registerWith(registry.registrarFor("com.alvabex.xgorientation.OrientationPlugin"));
        com.bytedance.plugin.ek.imagex.ImageXPlugin.registerWith(registry.registrarFor("com.bytedance.plugin.ek.imagex.ImageXPlugin"));
        com.bytedance.driver.bdsmartrouter.RouterPlugin.registerWith(registry.registrarFor("com.bytedance.driver.bdsmartrouter.RouterPlugin"));
        // This plugin's entry point is register rather than registerWith.
        com.alvabex.xg_base_video_player.XgBaseVideoPlayerPlugin.register(registry.registrarFor("com.alvabex.xg_base_video_player.XgBaseVideoPlayerPlugin"));
    }

    private static boolean alreadyRegisteredWith(PluginRegistry registry) {
        final String key = GeneratedPluginRegistrant.class.getCanonicalName();
        if (registry.hasPlugin(key)) {
            return true;
        }
        // Asking for a registrar under this class's name claims the key, so the next hasPlugin
        // check on this registry returns true.
        registry.registrarFor(key);
        return false;
    }
}
