/*
 * Holds the app_name string resource ID; the private constructor blocks instantiation.
 */
package com.bytedance.services.slardar.config.api;

public final class R$string {
    public static final int app_name = 2131689507;

    private R$string() {}
}
