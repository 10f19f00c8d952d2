package com.bytedance.ug.sdk.share.impl.channel.base;

import android.content.Intent;

/**
 * Receives the host activity's results for a channel whose app answers through them.
 */
public interface ChannelHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
