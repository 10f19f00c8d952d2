/*
 * Describes the Qzone share channel to the share framework. It builds the QzoneShareChannel that
 * performs shares and the QzoneResultHandler that relays results, and it supplies the icon, the
 * localized name and the package. The package is the same QQ package the QQ channel uses, so both
 * channels are filtered out together when QQ is not installed.
 */
package com.bytedance.ug.sdk.share.tencent;

import android.content.Context;

import com.bytedance.share_qq.R;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelHandler;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelInfo;
import com.bytedance.ug.sdk.share.impl.channel.base.Channel;
import com.bytedance.ug.sdk.share.impl.utils.AppUtils;

public class QzoneChannelProvider implements ChannelInfo {

    public static final String PACKAGE_NAME = "com.tencent.mobileqq";
    /**
     * Used only to resolve the channel name; getChannel uses the context passed to it instead.
     */
    private Context mContext;

    public QzoneChannelProvider(Context context) {
        mContext = context;
    }

    @Override
    public Channel getChannel(Context context) {
        return new QzoneShareChannel(context);
    }

    @Override
    public ChannelHandler getChannelHandler() {
        return new QzoneResultHandler();
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_qzone;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_qzone_share);
    }

    @Override
    public boolean needFiltered() {
        // True when QQ is absent; Qzone shares run through the QQ app, so the channel is then
        // hidden.
        return !AppUtils.isAppInstalled(PACKAGE_NAME);
    }

    /**
     * QQ渠道的包名
     *
     * @return QQ渠道的包名
     */
    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }
}
