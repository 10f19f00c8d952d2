/*
 * Holds one XML resource identifier as a compile-time constant in a class that cannot be
 * instantiated.
 */
package com.bytedance.share_channel_feishu;

public final class R$xml {
    public static final int ug_sdk_share_filepaths = 0x7f120008;

    private R$xml() {}
}
