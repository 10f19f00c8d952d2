/*
 * Process-wide registry that resolves each service interface to one cached instance. getService
 * checks the cache, then, under a lock on the class object, tries a registered one-shot factory,
 * DefaultServiceFactory, and a name-based proxy class, in that order. The first non-null result is
 * cached and fires that type's callback once. registerService skips all of this and stores an
 * instance directly.
 */
package com.bytedance.news.common.service.manager;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    private static final ConcurrentHashMap<Class, Object> instances = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class, ServiceFactory<?>> factories = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class, ServiceCallback> callbacks = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> clazz) {
        T instance = (T) instances.get(clazz);
        if (instance == null) {
            // Locking on the Class object lets different services resolve in parallel, while a
            // second check inside the lock stops two threads building the same one.
            synchronized (clazz) {
                instance = (T) instances.get(clazz);
                if (instance != null) {
                    return instance;
                }
                ServiceFactory factory = factories.get(clazz);
                if (factory != null) {
                    instance = ((T) factory.create());
                    // The factory is dropped after one use even if it returned null, so later
                    // calls go straight to the other sources.
                    factories.remove(clazz);
                    if (instance != null) {
                        cacheService(clazz, instance);
                        return instance;
                    }
                }

                try {
                    instance = DefaultServiceFactory.create(clazz);
                    if (instance != null) {
                        cacheService(clazz, instance);
                        return instance;
                    }
                } catch (Exception e) {
                    // A failure here is printed, and resolution continues with the proxy lookup.
                    e.printStackTrace();
                }
                instance = createFromProxy(clazz);
                if (instance != null) {
                    cacheService(clazz, instance);
                    return instance;
                }
            }
        }
        // This is null when every source failed; nothing is cached, so the next call retries.
        return instance;
    }

    private static <T> void cacheService(Class<T> clazz, T service) {
        instances.put(clazz, service);
        final ServiceCallback callback = callbacks.get(clazz);
        if (callback != null) {
            callback.onCreated(service);
            // Removing the callback after it fires means it runs at most once per type.
            callbacks.remove(clazz);
        }

    }

    public static <T> void registerFactory(Class<T> clazz, ServiceFactory<T> factory) {
        factories.put(clazz, factory);
    }

    public static <T> void registerService(Class<T> clazz, T instance) {
        // Overwrites any cached instance and does not fire a callback.
        instances.put(clazz, instance);
    }

    // Looks up a generated "<interface name>__ServiceProxy" class and asks it for the service
    @SuppressWarnings("unchecked")
    private static <T> T createFromProxy(Class<T> clazz) {
        // For example, com.x.Foo becomes com.x.Foo__ServiceProxy.
        String proxyName = String.format("%s__ServiceProxy", clazz.getName());
        try {
            Class<?> proxyClass = Class.forName(proxyName);
            Object proxyInstance = proxyClass.newInstance();
            // A found class that is not an IServiceProxy is ignored and yields null.
            if (proxyInstance instanceof IServiceProxy) {
                IServiceProxy serviceProxy = (IServiceProxy) proxyInstance;
                return (T) serviceProxy.newInstance();
            }
        } catch (Throwable ignore) {
        }

        return null;
    }
}
