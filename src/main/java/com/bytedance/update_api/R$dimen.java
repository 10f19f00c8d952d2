/*
 * Holds one dimension resource ID as an int constant for Android resource lookup.
 */
package com.bytedance.update_api;

public final class R$dimen {
    public static final int update_btn_width = 2131100660;

    private R$dimen() {
    }
}
