/*
 * Static logging entry points that forward each call to the matching method of sInstance, an
 * AlogService implementation set by a subclass or caller. When sInstance is null, each call either
 * does nothing or throws a RuntimeException, depending on sStrict. Both fields are static, so one
 * instance serves the whole process.
 */
package com.ss.alog.middleware;

public abstract class AlogFacade implements AlogService {


  /**
   * if sStrict is true, will throw exception if no impl delegate to real service
   * otherwise, ignore do nothing
   */
  protected static volatile boolean sStrict = false;

  protected static AlogFacade sInstance;

  /**
   * Throws only when sStrict is set. Otherwise calls made before sInstance is assigned are dropped
   * without any trace.
   */
  private static void checkStrict() {
    if (sStrict) {
      throw new RuntimeException("implement AlogService and set sInstance first");
    }
  }

  public static void verbose(String tag, String msg) {
    if (sInstance != null) {
      sInstance.a(tag, msg);
    } else {
      checkStrict();
    }
  }

  public static void warn(String tag, String msg) {
    if (sInstance != null) {
      sInstance.w(tag, msg);
    } else {
      checkStrict();
    }
  }

  public static void warn(String tag, String msg, Throwable tr) {
    if (sInstance != null) {
      sInstance.w(tag, msg, tr);
    } else {
      checkStrict();
    }
  }

  public static void info(String tag, String msg) {
    if (sInstance != null) {
      sInstance.i(tag, msg);
    } else {
      checkStrict();
    }
  }

  public static void error(String tag, String msg) {
    if (sInstance != null) {
      sInstance.e(tag, msg);
    } else {
      checkStrict();
    }
  }

  public static void error(String tag, String msg, Throwable t) {
    if (sInstance != null) {
      sInstance.e(tag, msg, t);
    } else {
      checkStrict();
    }
  }

  public static void debug(String tag, String msg) {
    if (sInstance != null) {
      sInstance.d(tag, msg);
    } else {
      checkStrict();
    }
  }
}
