/*
 * Describes a Runnable with a start delay and an optional repeat period; subclasses supply run(),
 * and the task counts as repeating only when its period is above zero.
 */
package com.bytedance.apm6.util.timetask;

public abstract class TimedTask implements Runnable {
    private final long delayMillis;
    private long periodMillis;
    private boolean repeating;

    public TimedTask() {
        this(0);
    }

    public TimedTask(long delayMillis) {
        this(delayMillis, 0);
    }

    public TimedTask(long delayMillis, long periodMillis) {
        this.delayMillis = delayMillis;
        this.periodMillis = periodMillis;
        // A period of 0 or less leaves repeating false, so the task runs once.
        if (this.periodMillis > 0)
            this.repeating = true;
    }

    public final long getDelay() {
        return delayMillis;
    }

    public final long getPeriod() {
        return periodMillis;
    }

    public final boolean isRepeating() {
        return repeating;
    }
}
