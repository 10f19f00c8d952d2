package com.bytedance.tlog.config;

import com.bytedance.news.common.settings.api.annotation.ISettings;

/**
 * Settings interface exposing the parsed LogCheckConfig and LogConfig values.
 */
public interface ILogSetting extends ISettings {
  LogCheckConfig getLogCheckConfig();

  LogConfig getLogConfig();
}
