package com.bytedance.frameworks.plugin;

/**
 * View ids of the plugin framework's debug screen (res/layout/activity_plugin_list.xml,
 * adapter_plugin_item.xml); res/values/public_mira.xml pins the same values.
 */
public final class R$id {
    public static final int back = 0x7f0802a0;
    public static final int plugin_lifecycle = 0x7f0802a1;
    public static final int plugin_list = 0x7f0802a2;
    public static final int plugin_package_name = 0x7f0802a3;
    public static final int plugin_type = 0x7f0802a4;
    public static final int plugin_version_code = 0x7f0802a5;
    public static final int refresh = 0x7f0802a6;

    private R$id() {
    }
}
