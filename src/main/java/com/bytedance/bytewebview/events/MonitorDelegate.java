/*
 * Host sink for monitoring events; MonitorFacade uses it both for the per-service switch and for
 * the event itself.
 */
package com.bytedance.bytewebview.events;

import org.json.JSONObject;

public interface MonitorDelegate {

    boolean getServiceSwitch(String serviceName);

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
