package com.bytedance.apm6.hub;

import com.bytedance.services.apm.api.IApmAgent;

/**
 * Keeps the callback through which APM6 reads the app's data and reaches the APM agent.
 */
public class Apm6Hub {
    private static volatile Apm6HubCallback callback;

    public static void setCallback(Apm6HubCallback callback) {
        Apm6Hub.callback = callback;
    }

    /**
     * The agent that the callback supplies; null while no callback is set.
     */
    public static IApmAgent getApmAgent() {
        Apm6HubCallback current = callback;
        return current != null ? current.getApmAgent() : null;
    }
}
