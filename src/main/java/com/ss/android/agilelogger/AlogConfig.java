package com.ss.android.agilelogger;

/**
 * Where Alog keeps its log files; Logger2.alogConfig holds the one in use.
 */
public class AlogConfig {
  private final String logDir;

  public AlogConfig(String logDir) {
    this.logDir = logDir;
  }

  /**
   * The log directory.
   */
  public String getLogDir() {
    return logDir;
  }
}
