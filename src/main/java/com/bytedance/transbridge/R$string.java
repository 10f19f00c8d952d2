/*
 * Holds one string resource id constant; the private constructor blocks instantiation.
 */
package com.bytedance.transbridge;

public final class R$string {
  public static final int app_name = 2131689507;

  private R$string() {
  }
}
