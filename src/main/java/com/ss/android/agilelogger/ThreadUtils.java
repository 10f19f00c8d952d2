/*
 * Tells whether the caller runs on the main thread by comparing the current thread with the main
 * Looper's thread.
 */
package com.ss.android.agilelogger;

import android.os.Looper;

public class ThreadUtils {
  public static boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }
}
