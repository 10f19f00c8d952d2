package com.bytedance.mira.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.core.PluginMetaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The plugins this host knows, by package name, and their install and load. This host declares no
 * plugin config, so the list is empty.
 */
public class PluginManager {
    private static volatile PluginManager instance;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Executor installExecutor = Executors.newSingleThreadExecutor();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public synchronized List<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    public synchronized Plugin getPlugin(String packageName) {
        return packageName == null ? null : plugins.get(packageName);
    }

    public boolean isPluginPackage(String packageName) {
        if (getPlugin(packageName) != null) {
            return true;
        }
        for (Plugin plugin : getPlugins()) {
            if (plugin.extraPackages != null && plugin.extraPackages.contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLoaded(String packageName) {
        Plugin plugin = getPlugin(packageName);
        return plugin != null && plugin.isLoaded();
    }

    /** Loads the installed version of the plugin (installing the built-in one if needed). */
    public void preload(String packageName) {
        Plugin plugin = getPlugin(packageName);
        if (plugin != null) {
            plugin.loadPlugin();
        }
    }

    /** Marks the plugin deleted; its files go at its next load in the main process. */
    public void deletePlugin(String packageName) {
        if (getPlugin(packageName) != null) {
            PluginMetaManager.getInstance().markDeleted(packageName);
        }
    }

    public void installPlugin(File file) {
        installExecutor.execute(new PluginInstallRunnable(file));
    }

    public boolean syncInstallPlugin(File file) {
        return PluginInstallRunnable.installFile(file, true);
    }

    /** The host's version code. */
    public int getHostVersion() {
        Context context = MiraContextHolder.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Offline flags are kept per host version, so a host update clears them. */
    public String getOfflineTag() {
        return String.valueOf(getHostVersion());
    }

    public boolean isOfflineSupported(String packageName) {
        return getPlugin(packageName) != null;
    }
}
