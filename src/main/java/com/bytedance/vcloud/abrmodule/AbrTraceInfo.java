/*
 * Holds a tag string, which starts empty until setTag replaces it.
 */
package com.bytedance.vcloud.abrmodule;

public class AbrTraceInfo {
    private String tag = "";

    public void setDurationMs(long durationMs) {
    }

    public void setStartTimeMs(long startTimeMs) {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
