/*
 * Describes the DingDing share channel to the share panel. It builds a new DingDingShareChannel
 * for each getChannel call and takes its icon and localized name from module resources. It filters
 * the channel out when the package named by PACKAGE_NAME is not installed.
 */
package com.bytedance.ug.sdk.share.channel.dingding;

import android.content.Context;

import com.bytedance.share_dingding.R;
import com.bytedance.ug.sdk.share.impl.channel.base.Channel;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelHandler;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelInfo;
import com.bytedance.ug.sdk.share.impl.utils.PackageUtils;

public class DingDingChannelProvider implements ChannelInfo {

    public static final String PACKAGE_NAME = "com.alibaba.android.rimet";

    /**
     * Context kept from construction; getChannelName resolves its string from this one, not from
     * the context passed to getChannel.
     */
    private Context mContext;

    public DingDingChannelProvider(Context context) {
        mContext = context;
    }

    @Override
    public Channel getChannel(Context context) {
        return new DingDingShareChannel(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_dingding;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_dd_share);
    }

    @Override
    public boolean needFiltered() {
        return !PackageUtils.isPackageInstalled(PACKAGE_NAME);
    }

    @Override
    public ChannelHandler getChannelHandler() {
        return null;
    }

    @Override
    public String getPackageName() {
        return DingDingChannelProvider.PACKAGE_NAME;
    }
}
