package com.bytedance.services.apm.api;

/**
 * Handed to IMonitorLogManager.getLegacyLog, which delivers the logs it finds through it.
 */
public interface LegacyLogCallback {
}
