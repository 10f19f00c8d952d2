/*
 * Supplies a channel string for a given Android context, on demand.
 */
package com.ss.android.deviceregister;

import android.content.Context;

public interface ChannelProvider {
    String getChannel(Context context);
}
