/*
 * Static logging front end that checks each message against a minimum level and a tag set. It then
 * routes the message either to alogDelegate or to a static class-level call. The delegate is used
 * only when it is non-null and the caller is on the main thread, so messages from other threads
 * take the static path. Error overloads that take a Throwable add its stack-trace text to the
 * message.
 */
package com.ss.android.agilelogger;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.android.alog.Alog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 通过Alog提供的log系统
 */
public class Logger2 {

  /**
   * Tags listed here are suppressed, not selected; null means no tag is suppressed.
   */
  private static volatile Set<String> tagFilter;

  public static TagProvider formatter;

  private static volatile boolean enabled;

  private static int minLevel = Log.DEBUG;

  private static volatile List<LogListener> listeners;

  static {
    listeners = new ArrayList<>();
  }

  private static Alog alogDelegate = null;

  /**
   * The Alog configuration with the log directory; null while Alog is not configured.
   */
  public static volatile AlogConfig alogConfig;

  @Deprecated
  public static void init() {
  }

  public static void addListener(LogListener listener) {
    listeners.add(listener);
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void addFilter(LogFilter filter) {

  }

  /**
   * With minLevel at Log.DEBUG, verbose (Log.VERBOSE is lower) fails the level check. A null or
   * empty tag always passes the tag check.
   */
  private static boolean shouldLog(int logLevel, String tag) {
    if (logLevel < minLevel) {
      return false;
    }
    if (tagFilter != null) {
      if (!TextUtils.isEmpty(tag)) {
        if (tagFilter.contains(tag)) {
          return false;
        }
      }
    }
    return true;
  }

  public static void verbose(String tag, String message) {
    if (shouldLog(Log.VERBOSE, tag)) {
      if (alogDelegate != null && ThreadUtils.isMainThread()) {
        alogDelegate.g(tag, message);
      } else {
        com.bytedance.android.alog.a.f(tag, message);
      }
    }
  }

  public static void warn(String tag, String message) {
    if (shouldLog(Log.WARN, tag)) {
      if (alogDelegate != null && ThreadUtils.isMainThread()) {
        alogDelegate.h(tag, message);
      } else {
        com.bytedance.android.alog.a.g(tag, message);
      }
    }
  }

  public static void info(String tag, String message) {
    if (shouldLog(Log.INFO, tag)) {
      if (alogDelegate != null && ThreadUtils.isMainThread()) {
        alogDelegate.f(tag, message);
      } else {
        com.bytedance.android.alog.a.e(tag, message);
      }
    }
  }

  public static void debug(String tag, String msg) {
    if (shouldLog(Log.DEBUG, tag)) {
      if (alogDelegate != null && ThreadUtils.isMainThread()) {
        alogDelegate.c(tag, msg);
      } else {
        com.bytedance.android.alog.a.b(tag, msg);
      }
    }
  }

  public static void error(String tag, String msg) {
    if (shouldLog(Log.ERROR, tag)) {
      if (alogDelegate != null && ThreadUtils.isMainThread()) {
        alogDelegate.d(tag, msg);
      } else {
        com.bytedance.android.alog.a.c(tag, msg);
      }
    }
  }

  public static void error(String tag, String message, Throwable throwable) {
    if (shouldLog(Log.ERROR, tag)) {
      // The trace goes on a new line, e.g. "failed" becomes "failed" then a newline, then the
      // trace.
      message += '\n' + com.ss.android.agilelogger.utils.ThrowableUtils.getStackTraceString(throwable);
      if (alogDelegate != null && ThreadUtils.isMainThread()) {
        alogDelegate.d(tag, message);
      } else {
        com.bytedance.android.alog.a.c(tag, message);
      }
    }
  }

  /**
   * Logs only the stack trace, with no leading message.
   */
  public static void error(String tag, Throwable throwable) {
    if (shouldLog(Log.ERROR, tag)) {
      String message = com.ss.android.agilelogger.utils.ThrowableUtils.getStackTraceString(throwable);
      if (alogDelegate != null && ThreadUtils.isMainThread()) {
        alogDelegate.d(tag, message);
      } else {
        com.bytedance.android.alog.a.c(tag, message);
      }
    }
  }

  @Deprecated
  public static void destroy() {
    com.bytedance.android.alog.a.a();
    if (alogDelegate != null) {
      alogDelegate.a();
    }
  }

  /**
   * Asks Alog to write what it buffered to its files.
   */
  public static void flush() {
    com.bytedance.android.alog.a.h();
  }

  /**
   * Like flush(), but returns only once the write is done.
   */
  public static void flushSync() {
    com.bytedance.android.alog.a.i();
  }

  public static long getLogSize() {
    return com.bytedance.android.alog.a.d();
  }

}
