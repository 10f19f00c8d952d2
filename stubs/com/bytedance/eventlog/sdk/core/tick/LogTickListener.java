// Stand-in for the event-log SDK's timer callback (com.bytedance.eventlog.sdk.core.tick.LogTickListener).
package com.bytedance.eventlog.sdk.core.tick;

public interface LogTickListener {
    void onTick(long timestamp);
}
