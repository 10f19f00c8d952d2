/*
 * Holds one drawable resource id as a compile-time constant, and the private constructor blocks
 * instances.
 */
package com.bytedance.sdk.account;

public final class R$drawable {
    public static final int close_popup_textpage = 0x7f070073;

    private R$drawable() {
    }
}
