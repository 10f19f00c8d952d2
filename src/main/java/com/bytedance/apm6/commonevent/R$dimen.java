/*
 * Int constants for two dimension resources; the private constructor prevents instantiation.
 */
package com.bytedance.apm6.commonevent;

public final class R$dimen {
    public static final int mohist_utility_large_pad_min_height = 2131100478;
    public static final int mohist_utility_large_pad_min_width = 2131100479;

    private R$dimen() {
    }
}
