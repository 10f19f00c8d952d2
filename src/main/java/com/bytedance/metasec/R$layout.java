/*
 * Integer resource ID for one layout, referenced by name from code.
 */
package com.bytedance.metasec;

public final class R$layout {
    public static final int network_ttnet_inner_debug_activity = 2131427415;

    private R$layout() {
    }
}
