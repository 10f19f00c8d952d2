// Stand-in for the device-install SDK's server clock sync (com.bytedance.bdinstall.timesync.TimeSync).
// DefaultTimeSync asks no server, so it is never synced and its offset is 0.
package com.bytedance.bdinstall.timesync;

public interface TimeSync {
    long getOffset();

    boolean isSynced();

    class DefaultTimeSync implements TimeSync {
        @Override
        public long getOffset() {
            return 0L;
        }

        @Override
        public boolean isSynced() {
            return false;
        }
    }
}
