/*
 * Holds the log-check switch, level range, report thresholds and stack-trace switch, with defaults
 * set in the field initializers. LogCheckConfigParser builds a config from a JSON string by
 * starting from those defaults and overwriting only the fields whose keys are present, so null,
 * empty or malformed input yields an all-default object rather than null or an exception. The
 * parser also logs every input string it receives.
 */
package com.bytedance.tlog.config;

import com.bytedance.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class LogCheckConfig {
  public boolean checkSwitch = false;
  public int minLevel = 4;
  public int maxLevel = 7;
  public int reportIntervalByTime = 10;
  public int reportSpeedThreshold = 1000;
  public int reportIntervalByLogCount = 500;
  public boolean stacktraceSwitch = true;

  public LogCheckConfig(JSONObject json) {
  }

  @Override
  public String toString() {
    return "LogCheckConfig{" + "checkSwitch="
        + checkSwitch + ", minLevel=" + minLevel + ", maxLevel="
        + maxLevel + ", reportIntervalByTime=" + reportIntervalByTime + ", reportIntervalByLogCount="
        + reportIntervalByLogCount + ", stacktraceSwitch=" + stacktraceSwitch + '}';
  }

  public static class LogCheckConfigParser {

    public LogCheckConfig parse(String jsonStr) {
      Logger2.info("TLog:LogCheckConfig",
          "[to] JSONObject String: " + jsonStr);
      JSONObject json = null;
      // Fields start at their initializer values, for example minLevel 4 and maxLevel 7, and only
      // the keys checked below change them.
      LogCheckConfig config = new LogCheckConfig(null);
      if (jsonStr != null && !jsonStr.isEmpty()) {
        try {
          // A parse failure is logged and leaves json null, so the defaults are returned
          // unchanged.
          json = new JSONObject(jsonStr);
        } catch (JSONException e) {
          Logger2.errorWithThrowable("TLog:LogCheckConfig",
              "[to] JSONObject parse error." ,e);
        }
        if (json != null) {
          // Each optInt fallback applies only when the key exists but its value cannot be read as
          // an int: "5" is coerced to 5, while {"tlog_log_check_min_level":"abc"} gives minLevel
          // 4.
          if (json.has("tlog_log_check_min_level")) {
            config.minLevel = json.optInt("tlog_log_check_min_level", 4);
          }
          if (json.has("tlog_log_check_max_level")) {
            config.maxLevel = json.optInt("tlog_log_check_max_level", 6);
          }
          if (json.has("tlog_log_check_switch")) {
            // optBoolean accepts a boolean or the strings "true" and "false"; any other value
            // falls back to the given default.
            config.checkSwitch = json.optBoolean("tlog_log_check_switch", false);
          }
          if (json.has("tlog_log_check_stacktrace_switch")) {
            config.stacktraceSwitch = json.optBoolean("tlog_log_check_stacktrace_switch", true);
          }
          if (json.has("tlog_log_check_report_interval_log_count")) {
            config.reportIntervalByLogCount = json.optInt("tlog_log_check_report_interval_log_count", 1000);
          }
          if (json.has("tlog_log_check_report_interval_time")) {
            config.reportIntervalByTime = json.optInt("tlog_log_check_report_interval_time", 30);
          }
          if (json.has("tlog_log_check_report_speed_threshold")) {
            config.reportSpeedThreshold = json.optInt("tlog_log_check_report_speed_threshold", 1000);
          }
        }
      }
      return config;
    }
  }
}
