/*
 * Holds items in a thread-safe FIFO that keeps at most capacity entries; when an offer pushes the
 * size past the limit, the oldest item is dropped and handed to an optional listener.
 */
package com.bytedance.apm6.util.cache;

import java.util.concurrent.ConcurrentLinkedQueue;

public class BoundedQueue<T> {

    private final int capacity;

    private OverflowListener<T> overflowListener;

    private ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<>();

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public interface OverflowListener<T> {
        void onOverflow(T t);
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public T poll() {
        return queue.poll();
    }

    /**
     * Adds first, then trims: with capacity 2, offering a, b, c leaves b, c and passes a to the
     * listener. The listener is read once into a local so a concurrent reset cannot null it
     * between the check and the call.
     */
    public void offer(T t) {
        queue.add(t);

        if (queue.size() > capacity) {
            T discarded = queue.poll();
            OverflowListener<T> listener = overflowListener;
            if (listener != null) {
                listener.onOverflow(discarded);
            }
        }
    }

    public void setOverflowListener(OverflowListener<T> listener) {
        this.overflowListener = listener;
    }
}
