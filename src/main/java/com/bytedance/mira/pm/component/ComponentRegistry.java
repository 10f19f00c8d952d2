package com.bytedance.mira.pm.component;

import android.content.ComponentName;
import android.content.pm.PackageParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Components of the resolved plugins by name. getComponent looks up exactly; findComponent is the
 * fallback, which each table defines (for providers, by the package name they run under).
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

    /** The component of this class, under whichever package it was resolved. */
    protected PackageParser.Component<?> findByClassName(String className) {
        for (PackageParser.Component<?> component : components.values()) {
            if (className.equals(component.className)) {
                return component;
            }
        }
        return null;
    }
}
