package com.bytedance.flutter.vessel.host;

/**
 * Builds a host service on its first lookup in VesselServiceRegistry.
 */
public interface ServiceCreator<T> {
    T create(Class<T> serviceClass);
}
