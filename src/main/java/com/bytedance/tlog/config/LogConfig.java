/*
 * Holds the log level, an optional force-close flag and a set of blacklisted tags, filled from a
 * JSON string by LogConfigParser. The parser starts from the defaults and overwrites fields only
 * for keys that are present, so null, empty or malformed input yields logLevel 4, forceCloseLog
 * null and an empty blacklist. The input string is logged on every parse.
 */
package com.bytedance.tlog.config;

import com.bytedance.logging.Logger2;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogConfig {
  /**
   * Null means the key was absent, which is distinct from an explicit false.
   */
  public Boolean forceCloseLog = null;
  public int logLevel = 4;
  public Set<String> logTagBlackListSet = new HashSet<>();

  public LogConfig(JSONObject json) {
  }

  @Override
  public String toString() {
    return "LogConfig{" + "forceCloseLog="
        + forceCloseLog + ", logLevel=" + logLevel + ", logTagBlackListSet="
        + logTagBlackListSet + '}';
  }

  public static class LogConfigParser {

    public LogConfig parse(String jsonStr) {
      Logger2.info("TLog:LogConfig",
          "[to] JSONObject String: " + jsonStr);
      JSONObject json = null;
      LogConfig config = new LogConfig(null);
      if (jsonStr != null && !jsonStr.isEmpty()) {
        try {
          // A parse failure is logged and leaves json null, so the defaults are returned.
          json = new JSONObject(jsonStr);
        } catch (JSONException e) {
          Logger2.errorWithThrowable("TLog:LogConfig",
              "[to] JSONObject parse error." ,e);
        }
        if (json != null) {
          // When the key is absent, logLevel keeps the field default 4.
          config.logLevel = json.optInt("alog_log_level", config.logLevel);
          if (json.has("force_close_alog")) {
            config.forceCloseLog = json.optBoolean("force_close_alog", false);
          }
          if (json.has("log_tag_black_list")) {
            // optJSONArray returns null when the value is not an array, which routes to the string
            // branch below; entries are added through optString, so ["a",1,"a"] gives the set
            // {"a","1"}.
            JSONArray jsonArray = json.optJSONArray("log_tag_black_list");
            if (jsonArray != null) {
              for (int i = 0; i < jsonArray.length(); i++) {
                config.logTagBlackListSet.add(jsonArray.optString(i));
              }
            } else {
              // A single tag may be given as a plain string instead of an array
              String blackListString = json.optString("log_tag_black_list");
              if (blackListString != null && !blackListString.isEmpty()) {
                config.logTagBlackListSet.add(blackListString);
              }
            }
          }
        }
      }
      return config;
    }
  }
}
