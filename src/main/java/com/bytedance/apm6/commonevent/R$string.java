/*
 * Int constants for four string resources; the private constructor prevents instantiation.
 */
package com.bytedance.apm6.commonevent;

public final class R$string {
    public static final int app_name = 2131689507;
    public static final int hours_ago = 2131689596;
    public static final int just_now = 2131689598;
    public static final int minutes_ago = 2131689616;

    private R$string() {
    }
}
