package com.bytedance.services.apm.api;

import com.bytedance.news.common.service.manager.IService;

import org.json.JSONObject;

/**
 * The APM agent service: takes monitor events (name, category, metric and extra values).
 */
public interface IApmAgent extends IService {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
