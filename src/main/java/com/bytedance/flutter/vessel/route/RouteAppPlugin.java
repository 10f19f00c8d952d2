package com.bytedance.flutter.vessel.route;

import io.flutter.plugin.common.PluginRegistry;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Route part of the vessel plugin for one registrar. The app's v1 screens push their routes
 * themselves, so it keeps the registrar only. getExecutor gives the vessel's one background
 * executor.
 */
public class RouteAppPlugin {
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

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

    public static Executor getExecutor() {
        return sExecutor;
    }
}
