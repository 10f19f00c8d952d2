package com.bytedance.mira.pm.component;

import android.content.ComponentName;
import android.content.pm.PackageParser;
import android.text.TextUtils;

import com.bytedance.mira.MiraContextHolder;

/**
 * Providers that run under the host's package name: a name in the host's package finds the plugin
 * provider of the same class.
 */
public class HostComponentRegistry extends ComponentRegistry {
    @Override
    public PackageParser.Component<?> findComponent(ComponentName name) {
        if (name == null || MiraContextHolder.getContext() == null
                || !TextUtils.equals(name.getPackageName(), MiraContextHolder.getContext().getPackageName())) {
            return null;
        }
        return findByClassName(name.getClassName());
    }
}
