package com.bytedance.news.preload.cache;

class QueuedPreloadTask extends PreloadJob {
    private ResponseCache checker;

    QueuedPreloadTask(PreloadAction action, PreloadDispatcher scheduler, ResponseCache checker) {
        super(action, scheduler);
        this.checker = checker;
    }

    @Override
    public void run() {
        // A stale or mismatched cache entry sends the action back to TaskQueueManager for a later
        // try. A fresh, matching one ends through deliverSuccess.
        if (!CacheValidator.isFresh(action, checker) || !CacheValidator.matchesChecker(checker, action)) {
            TaskQueueManager.getInstance().enqueue(action);
            action.setStatus(4);
            dispatcher.postDispatch(action);
        } else {
            dispatcher.deliverSuccess(action);
        }
    }
}
