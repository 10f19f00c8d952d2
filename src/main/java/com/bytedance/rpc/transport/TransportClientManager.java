/*
 * Lazily creates and caches up to two transport clients, plain and secure, from a factory loaded
 * by class name at construction. getClientFor picks the cache through useSecureTransport, which
 * returns false, so only the plain client is ever created. Creation uses double-checked locking on
 * volatile fields, and a missing factory shows up as a RuntimeException from getClientFor rather
 * than in the constructor.
 */
package com.bytedance.rpc.transport;

import com.bytedance.rpc.RpcCallState;
import com.bytedance.rpc.RpcResponseHolder;
import com.bytedance.rpc.internal.TypeUtils;

/**
 * Creates and caches transport clients.
 */
public class TransportClientManager {

    /**
     * A zero-length array serves only as the monitor for client creation.
     */
    private final Object lock = new Byte[0];

    private volatile TransportClient plainClient;
    private volatile TransportClient secureClient;

    private RpcResponseHolder config;

    private TransportClientFactory factory;

    public TransportClientManager(RpcResponseHolder config) {
        this.config = config;
        this.factory = loadFactory();
    }

    /**
     * Loads impl of @{@link TransportClientFactory}.
     */
    private TransportClientFactory loadFactory() {
        String targetClass = "com.bytedance.rpc.transport.TTNetTransportClientFactory";
        Object instance = TypeUtils.newInstance(targetClass);
        TransportClientFactory factory = null;
        // An instance that is not a TransportClientFactory leaves the factory null, which surfaces
        // later in getClientFor.
        if (instance instanceof TransportClientFactory) {
            factory = (TransportClientFactory) instance;
        }
        return factory;
    }

    /**
     * Whether the call should use the secure transport client.
     */
    private boolean useSecureTransport(RpcCallState callState) {
        return false;
    }

    public boolean supports(RpcCallState callState) {
        // Returns false for every call state.
        return false;
    }

    private TransportClient getCachedClient(boolean secure) {
        if (secure) {
            // The check outside the lock avoids locking once a client exists; the second check
            // inside the lock makes racing threads create only one client per kind, and volatile
            // makes the built client visible to other threads.
            if (secureClient == null) {
                synchronized (lock) {
                    // With no factory the client stays null and each later call takes the lock
                    // again.
                    if (secureClient == null && factory != null) {
                        secureClient = factory.createClient(config, true);
                    }
                }
            }
            return secureClient;
        } else {
            if (plainClient == null) {
                synchronized (lock) {
                    if (plainClient == null && factory != null) {
                        plainClient = factory.createClient(config, false);
                    }
                }
            }
            return plainClient;
        }
    }

    /**
     * Always uses the default client.
     *
     * @param callState rpc state
     */
    public TransportClient getClientFor(RpcCallState callState) {
        boolean secure = useSecureTransport(callState);

        TransportClient client = getCachedClient(secure);
        // A null client here means the factory could not be loaded or returned no client.
        if (client == null) {
            throw new RuntimeException("transport client should not null , check your TransportFactory again.");
        }
        return client;
    }
}
