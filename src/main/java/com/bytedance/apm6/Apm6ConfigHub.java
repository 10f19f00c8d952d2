/*
 * Takes the base hub's config and, if it is non-null, replaces its config and report URLs with the
 * locator's. A null config is returned unchanged.
 */
package com.bytedance.apm6;

import com.bytedance.apm.AppMonitorLocator;
import com.bytedance.apm6.framework.config.MonitorConfig;
import com.bytedance.apm6.hub.config.ConfigHubBase;

class Apm6ConfigHub extends ConfigHubBase {
    @Override
    public MonitorConfig getConfig() {
        MonitorConfig config = super.getConfig();
        if (config != null) {
            config.setConfigUrls(AppMonitorLocator.getConfigUrls());
            config.setReportUrls(AppMonitorLocator.getReportUrls());
        }
        return config;
    }
}
