/*
 * Holds the app_name string resource ID, the same value as app_name in the update_api package.
 */
package com.bytedance.vcloud.abrmodule;

public final class R$string {
    public static final int app_name = 2131689507;

    private R$string() {
    }
}
