/*
 * Creates services lazily, keyed by name, for the whole process. register stores a factory, and
 * get returns the cached instance or builds one with that factory and caches it. The single
 * instance comes from a holder class.
 */
package com.valneren.flutter.registry;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    private Map<String, Object> instances;
    private Map<String, Factory> factories;

    public static ServiceRegistry getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * For example, after register("a", f), the first get("a") calls f.create() and caches the
     * result, and later calls return that same object. A key with no factory gives null. If create
     * returned null, that null is cached but still looks missing, so the next get calls create
     * again.
     */
    public Object get(String key) {
        Object obj = instances.get(key);
        if (null != obj) {
            return obj;
        } else {
            Factory factory = factories.get(key);
            if (null == factory) {
                return null;
            }
            obj = factory.create();
            instances.put(key, obj);
            return obj;
        }
    }

    /**
     * Replaces any earlier factory for the key; an instance already cached for it is still
     * returned.
     */
    public void register(String key, Factory factory) {
        this.factories.put(key, factory);
    }

    private ServiceRegistry() {
        instances = new HashMap<>();
        factories = new HashMap<>();
    }

    /**
     * The JVM initializes this class once, on the first getInstance call, which creates the
     * registry.
     */
    private static class SingletonHolder {
        private static final ServiceRegistry instance = new ServiceRegistry();
    }
}
