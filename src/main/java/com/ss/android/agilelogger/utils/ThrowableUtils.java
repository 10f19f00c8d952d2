package com.ss.android.agilelogger.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a Throwable into text for a log entry.
 */
public class ThrowableUtils {
  /**
   * The full stack trace as printed by printStackTrace; "" for null.
   */
  public static String getStackTraceString(Throwable throwable) {
    if (throwable == null) {
      return "";
    }
    StringWriter writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    throwable.printStackTrace(printWriter);
    printWriter.flush();
    return writer.toString();
  }

  /**
   * The stack frames of the throwable, one "at" line each, without its message; "" for null.
   */
  public static String getTraceStr(Throwable throwable) {
    if (throwable == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (StackTraceElement element : throwable.getStackTrace()) {
      builder.append("\tat ").append(element).append('\n');
    }
    return builder.toString();
  }
}
