/*
 * Process-wide singleton that forwards the vessel's monitor events to the host's monitor service,
 * adding version data to the extra log first.
 */
package com.bytedance.flutter.vessel.monitor;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;

import org.json.JSONObject;

/**
 * The vessel's own monitor events, reported through the host's IHostMonitorService when there is
 * one.
 */
public class VesselMonitor {
    private static final VesselMonitor sInstance = new VesselMonitor();

    public static VesselMonitor getInstance() {
        return sInstance;
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        // Looked up on each call, so a service registered later is still used. With none
        // registered, the event is dropped with no error.
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service == null) {
            return;
        }
        service.monitorEvent(serviceName, category, metric, CategoryUtil.addCategoryToExtraLog(extraLog));
    }
}
