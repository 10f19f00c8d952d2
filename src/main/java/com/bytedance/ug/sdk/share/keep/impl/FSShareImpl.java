/*
 * Exposes the inherited channel provider under this class name and passes the given Context
 * straight to its constructor.
 */
package com.bytedance.ug.sdk.share.keep.impl;

import android.content.Context;

import com.bytedance.ug.sdk.share.channel.feishu.FeishuChannelProvider;

public class FSShareImpl extends FeishuChannelProvider{
    public FSShareImpl(Context context) {
        super(context);
    }
}
