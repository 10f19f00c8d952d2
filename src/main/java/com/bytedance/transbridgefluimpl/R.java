package com.bytedance.transbridgefluimpl;

public final class R {
  private R() {
  }

  public static final class id {
    public static final int __bridge_tag__ = 2131230735;

    private id() {
    }
  }

  public static final class string {
    public static final int app_name = 2131689507;

    private string() {
    }
  }
}
