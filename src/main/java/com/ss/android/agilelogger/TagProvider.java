/*
 * Abstract source of a log tag string; Logger2 exposes one through its public formatter field.
 */
package com.ss.android.agilelogger;

public abstract class TagProvider {
  /**
   * 功能描述：生成日志tag
   *
   */
  public abstract String getTag();
}
