/*
 * Holds the integer resource identifier of the app name string.
 */
package com.ss.android.agilelogger;

public final class R$string {
  public static final int app_name = 2131689507;

  private R$string() {}
}
