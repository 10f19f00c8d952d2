/*
 * Lets a caller supply how broadcast receivers are registered with an intent filter and later
 * unregistered.
 */
package com.bytedance.mira;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public interface ReceiverRegistrar {
    void register(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);

    void unregister(BroadcastReceiver broadcastReceiver);
}
