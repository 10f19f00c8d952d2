package com.bytedance.mira.plugin;

/**
 * The client version that plugin compatibility ranges are checked against: the host's version.
 */
public class PluginConfigManager {
    private static final PluginConfigManager INSTANCE = new PluginConfigManager();

    public static PluginConfigManager getInstance() {
        return INSTANCE;
    }

    public int getCompatClientVersion() {
        return PluginManager.getInstance().getHostVersion();
    }
}
