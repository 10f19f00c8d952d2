/*
 * Holds the app_name string resource ID; the private constructor blocks instantiation.
 */
package com.bytedance.share_utils_qq;

public final class R$string {
    public static final int app_name = 2131689507;

    private R$string() {}
}
