/*
 * When run, starts the performance monitors through PerfMonitorStarter.startAll.
 */
package com.bytedance.apm6;

import com.bytedance.apm.perf.PerfMonitorStarter;
import com.bytedance.apm6.framework.StartTask;

class Apm6StartTask implements StartTask {
    @Override
    public void start() {
        PerfMonitorStarter.startAll();
    }
}
