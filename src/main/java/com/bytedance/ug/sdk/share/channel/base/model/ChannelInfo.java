/*
 * Exposes a channel's name and key through getters only, with no setters.
 */
package com.bytedance.ug.sdk.share.channel.base.model;

public class ChannelInfo {
    private String name;
    private String key;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
