/*
 * Maps a share channel type to its icon resource and display name. ChannelRegistry is asked first,
 * and the built-in values are used only for copy-link, system and SMS when no channel info is
 * registered. Any other unregistered type gets 0 or an empty string.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.core.registry.ChannelRegistry;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelInfo;

public class ShareChannelIcons {
    public static int getIconRes(ShareChannelType type) {
        ChannelInfo channelInfo = ChannelRegistry.getChannelInfo(type);
        if (channelInfo != null) {
            return channelInfo.getChannelIcon();
        }
        switch (type) {
            case COPY_LINK:
                return R.drawable.share_sdk_share_icon_copylink;
            case SYSTEM:
                return R.drawable.share_sdk_share_icon_system;
            case SMS:
                return R.drawable.share_sdk_share_icon_sms;
        }
        return 0;

    }

    public static String getChannelName(ShareChannelType type) {
        ChannelInfo channelInfo = ChannelRegistry.getChannelInfo(type);
        if (channelInfo != null) {
            return channelInfo.getChannelName();
        }
        switch (type) {
            case COPY_LINK:
                return "复制链接";
            case SYSTEM:
                return "系统分享";
            case SMS:
                return "短信";
        }
        // Unknown types yield an empty name rather than null.
        return "";
    }
}
