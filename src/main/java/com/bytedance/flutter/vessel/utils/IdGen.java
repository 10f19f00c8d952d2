package com.bytedance.flutter.vessel.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of upload tasks, unique in the process.
 */
public class IdGen {
    private static final IdGen sInstance = new IdGen();
    private final AtomicLong mNext = new AtomicLong(1);

    public static IdGen get() {
        return sInstance;
    }

    public long nextId() {
        return mNext.getAndIncrement();
    }
}
