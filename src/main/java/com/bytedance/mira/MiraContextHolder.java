package com.bytedance.mira;

import android.content.Context;

import com.bytedance.mira.plugin.Plugin;
import com.bytedance.mira.pm.PluginPackageManager;
import com.bytedance.mira.util.AbiUtils;

import java.util.List;

/**
 * Static holder for the process-wide Context. getContext returns null until setContext has been
 * called.
 */
public class MiraContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context2) {
        context = context2;
    }

    public static List<Plugin> getPlugins() {
        return PluginPackageManager.getPlugins();
    }

    public static String getHostAbi() {
        return AbiUtils.getHostAbi();
    }
}
