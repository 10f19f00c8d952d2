// Stand-in for the APM SDK's background event thread (com.bytedance.apm.thread.AsyncEventManager):
// post() runs each task in order on one daemon thread.
package com.bytedance.apm.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncEventManager {
    private static final AsyncEventManager INSTANCE = new AsyncEventManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "apm-async-event");
        thread.setDaemon(true);
        return thread;
    });

    public static AsyncEventManager getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}
