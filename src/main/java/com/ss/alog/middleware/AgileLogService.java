package com.ss.alog.middleware;

import com.ss.android.agilelogger.Logger2;

/**
 * The AlogService behind AlogFacade: every level goes to the agilelogger Logger2.
 */
public class AgileLogService extends AlogFacade {

  /**
   * Makes AlogFacade forward to this service; until then its calls are dropped.
   */
  public static void install() {
    if (!(sInstance instanceof AgileLogService)) {
      sInstance = new AgileLogService();
    }
  }

  @Override
  public void a(String tag, String msg) {
    Logger2.verbose(tag, msg);
  }

  @Override
  public void w(String tag, String msg) {
    Logger2.warn(tag, msg);
  }

  @Override
  public void w(String tag, String msg, Throwable tr) {
    Logger2.warn(tag, msg + '\n' + com.ss.android.agilelogger.utils.ThrowableUtils.getStackTraceString(tr));
  }

  @Override
  public void i(String tag, String msg) {
    Logger2.info(tag, msg);
  }

  @Override
  public void e(String tag, String msg) {
    Logger2.error(tag, msg);
  }

  @Override
  public void e(String tag, String msg, Throwable t) {
    Logger2.error(tag, msg, t);
  }

  @Override
  public void d(String tag, String msg) {
    Logger2.debug(tag, msg);
  }
}
