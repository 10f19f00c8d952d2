package com.ss.alog.middleware;

/**
 * The logger behind AlogFacade: a = verbose, w = warn, i = info, e = error, d = debug.
 */
public interface AlogService {
  void a(String tag, String msg);

  void w(String tag, String msg);

  void w(String tag, String msg, Throwable tr);

  void i(String tag, String msg);

  void e(String tag, String msg);

  void e(String tag, String msg, Throwable t);

  void d(String tag, String msg);
}
