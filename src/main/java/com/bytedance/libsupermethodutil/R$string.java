/*
 * Holds the app_name string resource id in a non-instantiable constant holder class.
 */
package com.bytedance.libsupermethodutil;

public final class R$string {
    public static final int app_name = 2131689507;

    private R$string() {
    }
}
