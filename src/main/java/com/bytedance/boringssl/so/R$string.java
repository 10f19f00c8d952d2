/*
 * Holds the integer resource id for app_name; the class cannot be instantiated.
 */
package com.bytedance.boringssl.so;

public final class R$string {
  public static final int app_name = 2131689507;

  private R$string() {
  }
}
