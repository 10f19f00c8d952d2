package com.bytedance.mira.pm.component;

import android.content.ComponentName;
import android.content.pm.PackageParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Providers of the resolved plugins. getComponent looks up exactly; findComponent is the fallback,
 * which depends on the package name the providers run under.
 */
public abstract class ComponentRegistry {
    protected final Map<ComponentName, PackageParser.Component<?>> components = new HashMap<>();

    public void addComponent(PackageParser.Component<?> component, String type) {
        components.put(component.getComponentName(), component);
    }

    public void removeComponent(PackageParser.Component<?> component) {
        components.remove(component.getComponentName());
    }

    public PackageParser.Component<?> getComponent(ComponentName name) {
        return name == null ? null : components.get(name);
    }

    public abstract PackageParser.Component<?> findComponent(ComponentName name);
}
