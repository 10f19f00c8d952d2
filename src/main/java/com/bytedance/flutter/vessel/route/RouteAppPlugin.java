package com.bytedance.flutter.vessel.route;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Route part of the vessel plugin for one registrar. The app's v1 screens push their routes
 * themselves, so it keeps the registrar only.
 */
public class RouteAppPlugin {
    private final PluginRegistry.Registrar mRegistrar;

    private RouteAppPlugin(PluginRegistry.Registrar registrar) {
        mRegistrar = registrar;
    }

    public static RouteAppPlugin registerWith(PluginRegistry.Registrar registrar) {
        return new RouteAppPlugin(registrar);
    }

    public PluginRegistry.Registrar getRegistrar() {
        return mRegistrar;
    }
}
