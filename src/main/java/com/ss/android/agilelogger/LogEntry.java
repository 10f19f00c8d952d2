/*
 * Plain mutable record of one log event; create() returns a new instance with every field at its
 * default.
 */
package com.ss.android.agilelogger;

import com.ss.android.agilelogger.utils.FormatUtils;

public class LogEntry {
  public FormatUtils.TYPE type;
  public String message;
  public String tag;
  public int threadId;
  public int level;
  public Object payload;
  public Object extra;

  public static LogEntry create() {
    return new LogEntry();
  }
}
