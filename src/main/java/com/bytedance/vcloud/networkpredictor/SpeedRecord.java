/*
 * Mutable speed record holding start time, end time and host key; only the two times can be read
 * back.
 */
package com.bytedance.vcloud.networkpredictor;

public class SpeedRecord implements ISpeedRecordOld {
    private long startTime;
    private long endTime;
    /**
     * Starts as an empty string rather than null, and setHost stores whatever it is given.
     */
    private String host = "";

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long currentTimeMs) {
        startTime = currentTimeMs;
    }

    public void setHost(String HostKey) {
        host = HostKey;
    }

    public void setEndTime(long currentTimeMs) {
        endTime = currentTimeMs;
    }

    public void setDuration(long v) {

    }

    public void setTrackType(int value) {

    }
}
