/*
 * Integer resource IDs for two views, referenced by name from code.
 */
package com.bytedance.metasec;

public final class R$id {
    public static final int log_switcher = 2131230987;

    public static final int x86_support = 2131231256;

    private R$id() {
    }
}
