/*
 * Process-wide lookup of service objects by interface class. Unkeyed services live in concurrent
 * maps, either registered directly or built lazily once from a registered creator. Keyed services
 * live in a nested map guarded by the class lock, and a null or empty key falls through to the
 * unkeyed lookup.
 */
package com.bytedance.flutter.vessel.host;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class VesselServiceRegistry {

    private static HashMap<Class, HashMap<String, ?>> gServices;

    private static final ConcurrentHashMap<Class, Object> sServices = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class, ServiceCreator> sServiceCreators = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> serviceClass) {
        T t = (T) sServices.get(serviceClass);
        if (t != null) {
            return t;
        }

        // Double-checked: a fast read without locking, then a recheck under the sServices lock so
        // concurrent callers run a creator at most once. The creator is removed even when it
        // returns null, so a failed creation is not retried and later calls get null.
        synchronized (sServices) {
            t = (T) sServices.get(serviceClass);
            if (t != null) {
                return t;
            }
            ServiceCreator serviceCreator = sServiceCreators.get(serviceClass);
            if (serviceCreator != null) {
                t = (T) serviceCreator.create(serviceClass);
                if (t != null) {
                    sServices.put(serviceClass, t);
                }
                sServiceCreators.remove(serviceClass);
            }
            return t;
        }

    }

    public static <T> void registerService(Class<T> serviceClass, T service) {
        sServices.put(serviceClass, service);
    }


    public static <T> void unregisterService(Class<T> serviceClass, T service) {
        sServices.remove(serviceClass, service);
    }

    /**
     * A registered instance takes precedence, because getService checks sServices before
     * consulting creators.
     */
    public static <T> void registerService(Class<T> serviceClass, ServiceCreator creator) {
        sServiceCreators.put(serviceClass, creator);
    }

    /**
     * Removal goes by key alone; service only has to be non-null. An emptied inner map stays in
     * gServices, which the size check in the keyed getService covers.
     */
    public synchronized static <T> void unregisterService(Class<T> serviceClass, T service, String key) {
        if (gServices == null || service == null) {
            return;
        }
        HashMap<String, ?> services = gServices.get(serviceClass);
        if (services != null) {
            services.remove(key);
        }
    }

    public synchronized static <T> void registerService(Class<T> serviceClass, T service, String key) {

        if (key == null || "".equals(key)) {
            registerService(serviceClass, service);
            return;
        }

        if (gServices == null) {
            gServices = new HashMap<>();
        }
        HashMap<String, T> services = (HashMap<String, T>) gServices.get(serviceClass);
        if (services == null) {
            services = new HashMap();
            gServices.put(serviceClass, services);
        }
        services.put(key, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass, String key) {
        if (key == null || "".equals(key)) {
            return getService(serviceClass);
        }
        synchronized (VesselServiceRegistry.class) {
            if (gServices == null || !gServices.containsKey(serviceClass)) {
                return null;
            }
            HashMap<String, T> services = (HashMap<String, T>) gServices.get(serviceClass);
            if (services == null || services.size() == 0) {
                return null;
            }

            return services.get(key);
        }
    }


}
