/*
 * Runs preload jobs on a fixed pool of three background-priority threads and takes queued work
 * highest priority first. submit wraps each PreloadJob in a FutureTask that compares by the job's
 * priority, which the PriorityBlockingQueue needs in order to order its entries. Worker threads
 * carry a pool-specific name and pass throwables that escape their loop to an UncaughtHandler. An
 * optional ThreadListener is told on each thread before every task starts.
 */
package com.bytedance.news.preload.cache;

import android.os.Process;

import com.ss.alog.middleware.AlogFacade;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PreloadExecutor extends ThreadPoolExecutor {
    private ThreadListener listener;

    PreloadExecutor() {
        // Core and maximum size are both 3 and the queue is unbounded, so the pool never grows
        // past three threads and never rejects work for lack of capacity.
        super(3, 3, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(),
                new NamedThreadFactory("cache", UncaughtHandler.DEFAULT_HANDLER));
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Throws ClassCastException for any Runnable that is not a PreloadJob, and the returned
        // future yields null when the job completes.
        PriorityTask priorityTask = new PriorityTask((PreloadJob) task);
        execute(priorityTask);
        return priorityTask;
    }


    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (listener != null) {
            listener.onBeforeExecute(t);
        }
    }

    void setListener(ThreadListener listener) {
        this.listener = listener;
    }

    private static final class PriorityTask extends FutureTask<PreloadJob>
            implements Comparable<PriorityTask> {
        private final PreloadJob task;

        PriorityTask(PreloadJob task) {
            super(task, null);
            this.task = task;
        }

        @Override
        public int compareTo(PriorityTask other) {
            // Higher priority sorts first: with this at 5 and other at 2 the result is 2 - 5 = -3,
            // so this task is taken earlier.
            return other.task.getPriority() - task.getPriority();
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        final UncaughtHandler handler;
        private final String name;
        private int threadCount;

        NamedThreadFactory(String name, UncaughtHandler handler) {
            this.name = name;
            this.handler = handler;
        }

        @Override
        public synchronized Thread newThread(final Runnable r) {
            // Threads are named preload-cache-thread-0, then -1, and so on, and the method is
            // synchronized so no two threads get the same counter value.
            final Thread t = new Thread(r, "preload-" + name + "-thread-" + threadCount) {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        // FutureTask already captures exceptions thrown by a task, so this catch
                        // sees only throwables from the worker loop itself, and the thread ends
                        // after one.
                        super.run();
                    } catch (Throwable ex) {
                        handler.onUncaught(ex);
                    }
                }
            };
            threadCount++;
            return t;
        }
    }


    public interface UncaughtHandler {
        UncaughtHandler LOGGING_HANDLER = new UncaughtHandler() {
            @Override
            public void onUncaught(Throwable t) {
                if (t != null && PreloadManager.debug) {
                    AlogFacade.error("PreloadExecutorService", "Request threw uncaught throwable", t);
                }
            }
        };

        UncaughtHandler DEFAULT_HANDLER = UncaughtHandler.LOGGING_HANDLER;

        void onUncaught(Throwable e);
    }


}
