package com.bytedance.ug.sdk.share.impl.channel.base;

import android.content.Context;

/**
 * A channel plug-in: builds the channel and describes it for the panel.
 */
public interface ChannelInfo {
    Channel getChannel(Context context);

    int getChannelIcon();

    String getChannelName();

    /**
     * True when the channel must not be offered (its app is missing or too old).
     */
    boolean needFiltered();

    ChannelHandler getChannelHandler();

    String getPackageName();
}
