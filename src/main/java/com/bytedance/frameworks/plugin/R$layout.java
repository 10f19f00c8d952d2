package com.bytedance.frameworks.plugin;

/**
 * Layouts of the plugin framework's debug screen; res/values/public_mira.xml pins the same values.
 */
public final class R$layout {
    public static final int activity_plugin_list = 0x7f0b0090;
    public static final int adapter_plugin_item = 0x7f0b0091;

    private R$layout() {
    }
}
