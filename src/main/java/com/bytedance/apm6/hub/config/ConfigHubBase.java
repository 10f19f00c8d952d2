package com.bytedance.apm6.hub.config;

import com.bytedance.apm6.framework.config.ConfigProvider;
import com.bytedance.apm6.framework.config.MonitorConfig;

/**
 * Base config provider: hands out a fresh MonitorConfig for subclasses to fill.
 */
public class ConfigHubBase implements ConfigProvider {
    @Override
    public MonitorConfig getConfig() {
        return new MonitorConfig();
    }
}
