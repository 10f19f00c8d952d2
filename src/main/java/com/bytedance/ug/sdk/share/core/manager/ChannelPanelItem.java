/*
 * Wraps one ShareChannelType as a panel item whose getters resolve on every call, trying
 * ShareManager's host settings first and ChannelRegistry's plug-in second. A click stamps the type
 * on both the content and ShareEventManager before anything else, so later result notifications
 * carry the channel even when no Channel can be built.
 */
package com.bytedance.ug.sdk.share.core.manager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.panel.PanelItem;
import com.bytedance.ug.sdk.share.api.panel.PanelItemType;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.core.registry.ChannelRegistry;
import com.bytedance.ug.sdk.share.impl.channel.base.Channel;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelInfo;
import com.bytedance.ug.sdk.share.impl.manager.ShareEventManager;
import com.bytedance.ug.sdk.share.manager.ShareManager;

/**
 * The panel item of a share channel. Its icon and label come from the host's UI, else from the
 * channel plug-in; a click shares the content to the channel (unless the host's ShareHandler
 * takes the share).
 */
public class ChannelPanelItem implements PanelItem {
    private final ShareChannelType type;

    public ChannelPanelItem(ShareChannelType type) {
        this.type = type;
    }

    @Override
    public int getIconId() {
        // A 0 from the host means no icon was set, so the plug-in's icon is tried next. With no
        // plug-in the result stays 0, meaning no icon resource.
        int icon = ShareManager.getInstance().getShareIconResource(type);
        if (icon == 0) {
            ChannelInfo info = ChannelRegistry.getChannelInfo(type);
            icon = info != null ? info.getChannelIcon() : 0;
        }
        return icon;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getTextId() {
        return 0;
    }

    @Override
    public String getText() {
        String text = ShareManager.getInstance().getShareIconText(type);
        // An empty host label counts as unset. The label then falls back to the plug-in name, else
        // the configuration name; for example, SMS has no plug-in, so it gets "sms".
        if (text == null || text.isEmpty()) {
            ChannelInfo info = ChannelRegistry.getChannelInfo(type);
            text = info != null ? info.getChannelName() : ShareChannelType.getShareChannelName(type);
        }
        return text;
    }

    @Override
    public PanelItemType getItemType() {
        return type;
    }

    @Override
    public ShareChannelType getChannelType() {
        return type;
    }

    /**
     * Left empty: the item adds nothing to its views beyond what the getters return.
     */
    @Override
    public void setItemView(View itemView, ImageView iconView, TextView textView) {
    }

    @Override
    public void onItemClick(Context context, View itemView, ShareContent content) {
        // Without content there is nothing to share, and no result is reported either.
        if (content == null) {
            return;
        }
        // The type is set before handleShare so that a host handler, the channel and any result
        // notification all see which channel was picked.
        content.setShareChannelType(type);
        ShareEventManager.getInstance().setCurrentChannel(type);
        // When handleShare returns true, the share is taken elsewhere, and this method neither
        // builds a channel nor reports a result.
        if (ShareManager.getInstance().handleShare(context, content)) {
            return;
        }
        Channel channel = ShareChannelManager.getInstance().getChannel(context, type);
        if (channel == null) {
            // This code is reported when getChannel returns null, for example for a plug-in
            // channel whose class is not in the app.
            ShareResult.notifyResult(10016, content);
            return;
        }
        channel.share(content);
    }

    @Override
    public String getReportName() {
        return ShareChannelType.getShareChannelName(type);
    }
}
