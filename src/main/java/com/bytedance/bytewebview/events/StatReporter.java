/*
 * Base for listeners that send a statistic. report completes the JSON payload from the provider's
 * current MonitorConfig and passes it to MonitorFacade, and isEnable applies that config's
 * per-service switch. The config is fetched on every call, so a change to it takes effect on the
 * next report.
 */
package com.bytedance.bytewebview.events;

import java.util.Iterator;

import com.bytedance.bytewebview.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatReporter extends WebViewListener.Adapter {
    private ConfigProvider config;

    public StatReporter(ConfigProvider config) {
        this.config = config;
    }

    /** 从配置中拷贝JSON */
    private void copyJson(JSONObject source, JSONObject target) {
        // Copies every key of source into target and overwrites keys already present there; a
        // JSONException stops the copy of the remaining keys.
        if (source == null) return;
        Iterator<String> it = source.keys();
        try {
            while (it.hasNext()) {
                String key = it.next();
                target.put(key, source.opt(key));
            }
        } catch (JSONException e) {
            Logger2.error("bw_Stat2", "putAll json error , e = " + e);
        }
    }

    protected void report(String service, String status, JSONObject category, JSONObject metrics, JSONObject extra)
            throws Exception {
        // Null payload parts are replaced by empty objects, so the status and extras can always be
        // written.
        if (category == null) category = new JSONObject();
        if (metrics == null) metrics = new JSONObject();
        if (extra == null) extra = new JSONObject();
        MonitorConfig config = this.config == null ? null : this.config.getConfig();
        if (config == null) {
            category.put("status", status);
        } else {
            // With statusPrefix "web" and status "success", the status becomes "web_success".
            category.put("status", config.statusPrefix + "_" + status);

            MonitorConfig.Extras extras = config.getExtras();
            if (extras != null) {
                // Extras are merged after the status is set, so an extras category with its own
                // "status" key replaces it.
                copyJson(extras.category, category);
                copyJson(extras.metric, metrics);
                copyJson(extras.logExtra, extra);
            }
            MonitorConfig.InterceptHook hook = config.getInterceptor();
            if (hook != null && hook.intercept(service, category, metrics, extra)) {
                Logger2.warn("bw_Stat2", "monitor is intercepted!!! service name = " + service);
                return;
            }
        }
        MonitorFacade.reportEvent(service, category, metrics, extra);
    }

    @Override
    public boolean isEnable() {
        // 检查是否数据过滤掉
        MonitorConfig config = this.config == null ? null : this.config.getConfig();
        if (config == null || config.getServiceSwitch() == null) {
            return true;
        }
        return config.getServiceSwitch().isEnabledFor(getServiceName());
    }
}
