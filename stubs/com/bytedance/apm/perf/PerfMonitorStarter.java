// Stand-in for the APM SDK's performance monitor starter (com.bytedance.apm.perf.PerfMonitorStarter):
// startAll() starts no monitor.
package com.bytedance.apm.perf;

public class PerfMonitorStarter {
    public static void startAll() {
    }
}
