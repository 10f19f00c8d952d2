/*
 * Carries one level's bitrate, width and height through getters; bitrate is a long so large values
 * don't overflow an int.
 */
package com.bytedance.vcloud.abrmodule;

public class AbrLevel {
    private long bitrate;
    private int height;
    private int width;

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public long getBitrate() {
        return this.bitrate;
    }
}
