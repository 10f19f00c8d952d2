/*
 * Holds one process-wide static level, starting at 3, that any caller can read or replace.
 */
package com.bytedance.vcloud.networkpredictor;

public class PredictorSettings {
    private static int level = 3;

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        PredictorSettings.level = level;
    }
}
