package com.bytedance.apm6.framework.config;

/**
 * Supplies the monitor config (the config and report URLs).
 */
public interface ConfigProvider {
    MonitorConfig getConfig();
}
