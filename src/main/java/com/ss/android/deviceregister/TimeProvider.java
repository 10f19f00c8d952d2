/*
 * Reports a clock offset and whether time is synced. The default implementation forwards both to a
 * TimeSync.DefaultTimeSync delegate, and DeviceRegisterManager starts with it as its time
 * provider.
 */
package com.ss.android.deviceregister;

import com.bytedance.bdinstall.timesync.TimeSync;

public interface TimeProvider {

    long getOffset();

    boolean isSynced();

    class DefaultTimeProvider implements TimeProvider {

        TimeSync delegate = new TimeSync.DefaultTimeSync();

        @Override
        public long getOffset() {
            return delegate.getOffset();
        }

        @Override
        public boolean isSynced() {
            return delegate.isSynced();
        }
    }
}
