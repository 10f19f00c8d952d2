/*
 * Callback told of plugin events and boolean state changes, each keyed by package name.
 */
package com.bytedance.mira;

public interface PluginCallback {
    void onPluginEvent(String packageName);

    void onPluginStateChanged(String packageName, boolean state);
}
