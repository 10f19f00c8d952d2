/*
 * Lets a StatReporter fetch its current MonitorConfig at report time; a null result means no
 * config applies.
 */
package com.bytedance.bytewebview.events;

public interface ConfigProvider {
    MonitorConfig getConfig();
}
