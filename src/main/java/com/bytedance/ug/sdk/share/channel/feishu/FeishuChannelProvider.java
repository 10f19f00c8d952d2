/*
 * Registers the Feishu share channel with the share panel. Each getChannel call creates a new
 * FeishuShareChannel, while the icon and localized name come from this module's resources. The
 * context stored at construction supplies the channel name and the LarkShareApi support check.
 */
package com.bytedance.ug.sdk.share.channel.feishu;

import android.content.Context;

import com.bytedance.share_channel_feishu.R;
import com.bytedance.ug.sdk.share.impl.channel.base.Channel;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelHandler;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelInfo;
import com.bytedance.ug.sdk.share.impl.utils.PackageUtils;
import com.ss.android.lark.share.LarkShareApi;

/**
 * 飞书分享渠道
 */
public class FeishuChannelProvider implements ChannelInfo {

    public static final String PACKAGE_NAME = "com.ss.android.lark";

    private Context mContext;

    public FeishuChannelProvider(Context context) {
        mContext = context;
    }

    @Override
    public Channel getChannel(Context context) {
        return new FeishuShareChannel(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_feishu;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_feishu_share);
    }

    /**
     * Hidden when the package is missing or when LarkShareApi.isSharingSupported returns false for the stored context.
     */
    @Override
    public boolean needFiltered() {
        // The install check runs first, so LarkShareApi.isSharingSupported is only queried when
        // the package exists.
        return !PackageUtils.isPackageInstalled(PACKAGE_NAME)
                || !LarkShareApi.isSharingSupported(mContext);
    }

    @Override
    public ChannelHandler getChannelHandler() {
        return null;
    }

    @Override
    public String getPackageName() {
        return FeishuChannelProvider.PACKAGE_NAME;
    }
}
