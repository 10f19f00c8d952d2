package com.bytedance.apm6.framework.config;

import java.util.List;

/**
 * Where APM6 fetches its config from and where it reports to.
 */
public class MonitorConfig {
    private List<String> configUrls;
    private List<String> reportUrls;

    public void setConfigUrls(List<String> configUrls) {
        this.configUrls = configUrls;
    }

    public void setReportUrls(List<String> reportUrls) {
        this.reportUrls = reportUrls;
    }
}
