/*
 * Static holder for one IEnsure that forwards not-reach-here reports to it. Each report method
 * reads the holder once into a local and returns silently while none is set, so reports made
 * before setEnsure, or after setEnsure(null), are dropped. The three variants differ only in what
 * they pass on: a message, a throwable, or both.
 */
package com.bytedance.services.apm.api;

public class EnsureReporter {
  private static IEnsure ensure;

  public static void notReachHere(String message) {
    IEnsure ensure = getEnsure();
    if (ensure == null) {
      return;
    }
    ensure.ensureNotReachHere(message);
  }

  public static void notReachHereThrowable(Throwable throwable) {
    IEnsure ensure = getEnsure();
    if (ensure == null) {
      return;
    }
    ensure.ensureNotReachHere(throwable);
  }

  public static void notReachHereWithMessage(Throwable throwable, String message) {
    IEnsure ensure = getEnsure();
    if (ensure == null) {
      return;
    }
    ensure.ensureNotReachHere(throwable, message);
  }

  public static IEnsure getEnsure() {
    return ensure;
  }

  public static void setEnsure(IEnsure ensure) {
    EnsureReporter.ensure = ensure;
  }
}
