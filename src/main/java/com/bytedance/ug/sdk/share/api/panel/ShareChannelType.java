package com.bytedance.ug.sdk.share.api.panel;

/**
 * The share channels, with the names the panel configuration uses for them.
 */
public enum ShareChannelType implements PanelItemType {
    WX("wechat"), WX_TIMELINE("moments"), QQ("qq"), QZONE("qzone"), TOUTIAO("toutiao"),
    DINGDING("dingding"), FEISHU("feishu"), COPY_LINK("copy_link"), SYSTEM("sys_share"), SMS("sms");

    private final String channelName;

    ShareChannelType(String channelName) {
        this.channelName = channelName;
    }

    /**
     * The type for a configuration name, or null for a name that is no channel.
     */
    public static ShareChannelType getShareItemType(String name) {
        if (name == null) {
            return null;
        }
        for (ShareChannelType type : values()) {
            if (type.channelName.equals(name)) {
                return type;
            }
        }
        return null;
    }

    public static String getShareChannelName(ShareChannelType type) {
        return type != null ? type.channelName : null;
    }
}
