package com.ss.android.agilelogger.utils;

/**
 * Kinds of text a log entry carries.
 */
public class FormatUtils {
  public enum TYPE {
    MSG,
    STACKTRACE_STR
  }
}
