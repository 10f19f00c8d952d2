/*
 * Process-wide holder for host-supplied hooks, reached through getInstance: callback lists, an
 * error reporter, a host config, an instrumentation callback and an enabled flag. Callers read
 * each hook through its getter; in this class only enabled has a setter.
 */
package com.bytedance.mira;

import java.util.Collections;
import java.util.List;

public class MiraRegistry {
    /**
     * Marked volatile so that the double-checked locking in getInstance hands a fully built
     * instance to other threads.
     */
    private static volatile MiraRegistry instance;
    /**
     * The lists start as the immutable empty list, so callers can iterate without null checks but
     * cannot add to them; the single reference fields start null.
     */
    private List<EventCallback> argsCallbacks = Collections.emptyList();
    private boolean enabled;
    private ErrorReporter errorReporter;
    private HostConfig hostListener;
    private MiraInstrumentationCallback instrumentationCallback;
    private List<MessageCallback> messageCallbacks = Collections.emptyList();
    private List<PluginCallback> pluginCallbacks = Collections.emptyList();
    private List<ReceiverRegistrar> receiverRegistrars = Collections.emptyList();

    private MiraRegistry() {
    }

    public static MiraRegistry getInstance() {
        if (instance == null) {
            synchronized (MiraRegistry.class) {
                if (instance == null) {
                    instance = new MiraRegistry();
                }
            }
        }
        return instance;
    }

    public MiraInstrumentationCallback getInstrumentationCallback() {
        return this.instrumentationCallback;
    }

    @Deprecated
    public ErrorReporter getErrorReporter() {
        return this.errorReporter;
    }

    public List<EventCallback> getArgsCallbacks() {
        return this.argsCallbacks;
    }

    public List<ReceiverRegistrar> getReceiverRegistrars() {
        return this.receiverRegistrars;
    }

    public HostConfig getHostListener() {
        return this.hostListener;
    }

    public List<MessageCallback> getMessageCallbacks() {
        return this.messageCallbacks;
    }

    public List<PluginCallback> getPluginCallbacks() {
        return this.pluginCallbacks;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
