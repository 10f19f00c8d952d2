// Stand-in for the event-log SDK's buffer timer (com.bytedance.eventlog.sdk.core.tick.LogBufferRegistry):
// once a listener is added, a daemon timer calls onTick(now) on every listener each 30 seconds.
package com.bytedance.eventlog.sdk.core.tick;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogBufferRegistry {
    private static final LogBufferRegistry INSTANCE = new LogBufferRegistry();
    private final List<LogTickListener> listeners = new CopyOnWriteArrayList<>();
    private Timer timer;

    public static LogBufferRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(LogTickListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (timer == null) {
            timer = new Timer("LogBufferTick", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    for (LogTickListener l : listeners) {
                        l.onTick(now);
                    }
                }
            }, 30000L, 30000L);
        }
    }
}
