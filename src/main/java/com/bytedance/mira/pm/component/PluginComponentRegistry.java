package com.bytedance.mira.pm.component;

import android.content.ComponentName;
import android.content.pm.PackageParser;

/**
 * Providers named under their plugin's package: only the exact name finds one.
 */
public class PluginComponentRegistry extends ComponentRegistry {
    @Override
    public PackageParser.Component<?> findComponent(ComponentName name) {
        return getComponent(name);
    }
}
