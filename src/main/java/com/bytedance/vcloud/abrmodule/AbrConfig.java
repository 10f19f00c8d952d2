/*
 * Keeps tuning values and counters in static fields with a getter and setter for each, so every
 * caller in the process reads and writes one shared copy. No setter checks its argument: any
 * value, including a negative level or a minimum buffer above the maximum, is stored as given and
 * returned by the matching getter.
 */
package com.bytedance.vcloud.abrmodule;

public class AbrConfig {
    /**
     * With no initializer, bandwidthLevel, currentLevelIndex, lastLevel, stallCount and
     * switchCount start at 0 under Java's defaults and change only through their setters.
     */
    private static int bandwidthLevel;
    private static int currentLevelIndex;
    /**
     * The default level 2 lies between minLevel 1 and maxLevelCount 3, so the three starting
     * values are consistent until a setter changes one of them.
     */
    private static int defaultLevel = 2;
    private static int lastLevel;
    /**
     * With the default minBufferSec of 2.0, the maxBufferSec default of 9.0 leaves a 7.0-second
     * gap between the two bounds.
     */
    private static float maxBufferSec = 9.0f;
    private static int maxLevelCount = 3;
    private static float minBufferSec = 2.0f;
    private static int minLevel = 1;
    private static float speedFactor = 1.0f;
    private static int stallCount;
    /**
     * switchRatio is a fraction that defaults to 0.9; the setter accepts values outside 0 to 1
     * unchanged.
     */
    private static float switchRatio = 0.9f;
    private static int switchCount;

    public static float getSpeedFactor() {
        return speedFactor;
    }

    public static int getBandwidthLevel() {
        return bandwidthLevel;
    }

    public static int getStallCount() {
        return stallCount;
    }

    public static float getMinBufferSec() {
        return minBufferSec;
    }

    public static float getSwitchRatio() {
        return switchRatio;
    }

    public static float getMaxBufferSec() {
        return maxBufferSec;
    }

    public static int getMinLevel() {
        return minLevel;
    }

    public static int getLastLevel() {
        return lastLevel;
    }

    public static int getCurrentLevelIndex() {
        return currentLevelIndex;
    }

    public static int getDefaultLevel() {
        return defaultLevel;
    }

    public static int getMaxLevelCount() {
        return maxLevelCount;
    }

    public static int getSwitchCount() {
        return switchCount;
    }

    public static void setDefaultLevel(int defaultLevel) {
        AbrConfig.defaultLevel = defaultLevel;
    }

    public static void setBandwidthLevel(int bandwidthLevel) {
        AbrConfig.bandwidthLevel = bandwidthLevel;
    }

    public static void setSpeedFactor(float speedFactor) {
        AbrConfig.speedFactor = speedFactor;
    }

    public static void setStallCount(int stallCount) {
        AbrConfig.stallCount = stallCount;
    }

    public static void setMinLevel(int minLevel) {
        AbrConfig.minLevel = minLevel;
    }

    public static void setMaxLevelCount(int maxLevelCount) {
        AbrConfig.maxLevelCount = maxLevelCount;
    }

    public static void setMaxBufferSec(float maxBufferSec) {
        AbrConfig.maxBufferSec = maxBufferSec;
    }

    public static void setMinBufferSec(float minBufferSec) {
        AbrConfig.minBufferSec = minBufferSec;
    }

    public static void setSwitchRatio(float switchRatio) {
        AbrConfig.switchRatio = switchRatio;
    }

    public static void setLastLevel(int lastLevel) {
        AbrConfig.lastLevel = lastLevel;
    }

    public static void setSwitchCount(int switchCount) {
        AbrConfig.switchCount = switchCount;
    }

    public static void setCurrentLevelIndex(int currentLevelIndex) {
        AbrConfig.currentLevelIndex = currentLevelIndex;
    }
}
