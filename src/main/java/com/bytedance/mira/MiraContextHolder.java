/*
 * Static access point for the application Context, the host's plugin list and the host ABI.
 * getContext returns null until setContext has run; the other two delegate to PluginPackageManager
 * and AbiUtils.
 */
package com.bytedance.mira;

import android.content.Context;

import com.bytedance.mira.plugin.Plugin;
import com.bytedance.mira.pm.PluginPackageManager;
import com.bytedance.mira.util.AbiUtils;

import java.util.Collections;
import java.util.List;

public class MiraContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context newContext) {
        context = newContext;
    }

    /**
     * The plugins the host process knows; empty when the host cannot be reached.
     */
    public static List<Plugin> getPlugins() {
        List<Plugin> plugins = PluginPackageManager.getPluginList();
        // Falling back to an empty list lets callers such as the plugin list screen iterate
        // without a null check.
        return plugins != null ? plugins : Collections.<Plugin>emptyList();
    }

    public static String getHostAbi() {
        return AbiUtils.getHostAbi();
    }
}
