package com.bytedance.mira.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background work of the framework (stub scans, installs), on a cached pool of daemon threads.
 */
public final class MiraThreadPool {
    public static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mira-worker");
        t.setDaemon(true);
        return t;
    });

    private MiraThreadPool() {
    }
}
