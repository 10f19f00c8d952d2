/*
 * Lock-free counter whose single method advances a shared AtomicInteger by compare-and-set and
 * wraps at max.
 */
package com.bytedance.rpc.internal;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids from min to max, then starts again at min.
 */
public class IdGenerator {
    private final int min;
    private final int max;
    private final AtomicInteger next;

    public IdGenerator(int min, int max) {
        this.min = min;
        this.max = max;
        this.next = new AtomicInteger(min);
    }

    public int nextId() {
        while (true) {
            int current = next.get();
            // With min 1 and max 3, calls return 1, 2, 3, 1; a failed compareAndSet means another
            // thread moved next first, so the loop rereads and tries again.
            int following = current >= max ? min : current + 1;
            if (next.compareAndSet(current, following)) {
                return current;
            }
        }
    }
}
