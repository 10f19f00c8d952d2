/*
 * Describes the Toutiao share channel to the SDK. It builds a new ToutiaoShareChannel on each
 * getChannel call and supplies the icon and a localized name from resources. It asks to be
 * filtered out when the app with PACKAGE_NAME is not installed, and it provides no ChannelHandler.
 */
package com.bytedance.ug.sdk.share.toutiao;

import android.content.Context;

import com.bytedance.share_channel_toutiao.R;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelHandler;
import com.bytedance.ug.sdk.share.impl.channel.base.Channel;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelInfo;
import com.bytedance.ug.sdk.share.impl.utils.AppUtils;

public class ToutiaoChannelProvider implements ChannelInfo {

    /**
     * Read only by getChannelName. getChannel builds its channel from the context passed to it
     * instead.
     */
    private Context mContext;
    /**
     * ToutiaoShareChannel.getPackageName also returns this constant, so both classes name the same
     * app.
     */
    public static final String PACKAGE_NAME = "com.ss.android.article.news";

    public ToutiaoChannelProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public Channel getChannel(Context context) {
        return new ToutiaoShareChannel(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_toutiao;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_toutiao_share);
    }

    @Override
    public boolean needFiltered() {
        // Filtering is the inverse of installation: an installed app gives false, so the channel
        // stays.
        return !AppUtils.isAppInstalled(PACKAGE_NAME);
    }

    @Override
    public ChannelHandler getChannelHandler() {
        return null;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }
}
