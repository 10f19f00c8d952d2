/*
 * Reports bridge outcomes to the APM agent: failures and successes build the same one-key
 * category, status message mapped to error code, and differ only in the event name.
 */
package com.bytedance.sdk.bridge.monitor

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.IApmAgent
import org.json.JSONObject

object BridgeMonitor {
    
    fun reportFailure(errorCode: Int, statusMsg: String, error: JSONObject?, extraLog: JSONObject) {
        val category = JSONObject()
        category.put(statusMsg, errorCode)
        
        // With no IApmAgent registered, the ?. call sends nothing.
        ServiceManager.getService(
            IApmAgent::class.java
        )?.monitorEvent("component_bridge_sdk_monitor", category, error, extraLog)
    }
    
    fun reportSuccess(errorCode: Int, statusMsg: String, error: JSONObject?, extraLog: JSONObject) {
        val category = JSONObject()
        category.put(statusMsg, errorCode)
        
        ServiceManager.getService(
            IApmAgent::class.java
        )?.monitorEvent("component_bridge_sdk_monitor_success", category, error, extraLog)
    }
}
