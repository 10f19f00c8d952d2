package com.bytedance.news.preload.cache;

/**
 * Told by PreloadExecutor before each job, on the pool thread that runs it.
 */
class ThreadListener {
    void onBeforeExecute(Thread thread) {
        CacheUtils.logDebug("PreloadExecutor", "run on " + thread.getName());
    }
}
