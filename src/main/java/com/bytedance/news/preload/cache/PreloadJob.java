package com.bytedance.news.preload.cache;

import java.util.concurrent.Future;

/**
 * One unit of work run on the preload executor for an action. The dispatcher keeps the future of
 * the jobs it tracks so that they can be cancelled.
 */
abstract class PreloadJob implements Runnable {
    PreloadAction action;
    PreloadDispatcher dispatcher;
    Future<?> future;
    private Priority priority = Priority.NORMAL;

    PreloadJob(PreloadAction action, PreloadDispatcher dispatcher) {
        this.action = action;
        this.dispatcher = dispatcher;
    }

    void setPriority(Priority priority) {
        this.priority = priority;
    }

    int getPriority() {
        return priority.ordinal();
    }

    /**
     * False when the job has no future or has already finished.
     */
    boolean cancel() {
        return future != null && future.cancel(true);
    }
}
