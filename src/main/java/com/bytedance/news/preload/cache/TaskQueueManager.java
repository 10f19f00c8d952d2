/*
 * Holds actions waiting for a retry in batches of at most 20. The batches sit on a stack, so the
 * newest batch is drained first, while each batch is first in, first out. A URL that is already
 * waiting is ignored; this is tracked through a map from its UrlKey to its 1-based position in its
 * batch. Both enqueue and poll are synchronized on the single instance.
 */
package com.bytedance.news.preload.cache;

import com.bytedance.news.preload.cache.CacheKey;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

//提供多个task的队列管理类
class TaskQueueManager {

    static TaskQueueManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private int sequence = 1;
    /**
     * The position values only feed the log; the presence of a key is what blocks duplicates.
     */
    private Map<CacheKey, Integer> positions = new HashMap<>();
    private Stack<Queue<PreloadAction>> queues;

    private void logState(String msg, CacheKey cacheKey) {
        CacheUtils.logDebug("QueueManager", msg + "-> 队列 " + queues.size() + "，第 "
                + positions.get(cacheKey) + " 个元素");
    }

    private void logPendingCount() {
        int count = 0;
        for (Queue<PreloadAction> queue : queues) {
            count += queue.size();
        }
        CacheUtils.logDebug("QueueManager", "剩余任务个数：" + count);
    }

    synchronized PreloadAction poll() {
        // The stack is never left empty, so peek always finds a batch, and polling an empty batch
        // returns null.
        Queue<PreloadAction> queue = queues.peek();
        PreloadAction action = queue.poll();
        if (action != null) {
            UrlKey cacheKey = new UrlKey(action.getUrl());
            logState("出队", cacheKey);
            positions.remove(cacheKey);
        }
        // Example: taking the last action from a new batch that sits over a full one pops the new
        // batch and sets sequence to 21, so the next enqueue starts another batch.
        if (queue.size() == 0 && queues.size() != 1) {
            queues.pop();    //解决队列为空,也保留最后一个队列对象的添加，删除
        }
        logPendingCount();
        // The next position follows what remains in the top batch. Example: 3 left gives
        // sequence 4.
        sequence = queues.peek().size() + 1;
        return action;
    }

    synchronized void enqueue(PreloadAction action) {
        UrlKey cacheKey = new UrlKey(action.getUrl());
        if (positions.containsKey(cacheKey)) {
            CacheUtils.logDebug("QueueManager", "等待队列中已经有URL为：" + action.getUrl() + "的任务了");
            return;
        }

        // The first 20 adds take positions 1 to 20. The 21st pushes a fresh batch and restarts at
        // 1.
        if (sequence <= 20) {
            queues.peek().offer(action);
            positions.put(cacheKey, sequence++);
            logState("入队", cacheKey);
        } else {
            sequence = 1;
            LinkedList<PreloadAction> objects = new LinkedList<>();
            objects.offer(action);
            queues.push(objects);
            positions.put(cacheKey, sequence++);
            logState("入队", cacheKey);
        }
    }

    private TaskQueueManager() {
        queues = new Stack<>();
        queues.add(new LinkedList<>());
    }

    private static class InstanceHolder {
        private static final TaskQueueManager INSTANCE = new TaskQueueManager();
    }
}
