/*
 * Read-only view of one network reading, covering speed, operator, network type and RSSI, exposed
 * only through getters.
 */
package com.bytedance.vcloud.networkpredictor;

public class NetworkSnapshot {
    private float speed;
    private String operator;
    private String networkType;
    private int rssi;

    public float getSpeed() {
        return speed;
    }

    public String getOperator() {
        return operator;
    }

    public String getNetworkType() {
        return networkType;
    }

    public int getRssi() {
        return rssi;
    }
}
