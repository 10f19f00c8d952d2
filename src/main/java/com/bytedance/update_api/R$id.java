/*
 * Holds view ID constants as ints, used to find views through Android's findViewById-style
 * lookups.
 */
package com.bytedance.update_api;

public final class R$id {
    public static final int ssl_notify_download_fail = 2131231142;
    public static final int ssl_notify_download_ok = 2131231143;
    public static final int ssl_notify_downloading = 2131231144;
    public static final int ssl_notify_update_avail = 2131231145;

    private R$id() {
    }
}
