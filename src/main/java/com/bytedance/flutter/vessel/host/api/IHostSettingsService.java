/*
 * Host settings, read either as one whole string or by key.
 */
package com.bytedance.flutter.vessel.host.api;

public interface IHostSettingsService {
    String getAllSettings();

    Object getSettings(String key, boolean isFreeze);
}
