/*
 * Exposes the sdk_debug_page layout resource id from a class that cannot be instantiated.
 */
package com.bytedance.lynx;

public final class R$layout {
    public static final int sdk_debug_page = 2131427432;

    private R$layout() {
    }
}
