/*
 * Exposes the inherited channel provider under this class name and forwards the given Context to
 * its constructor.
 */
package com.bytedance.ug.sdk.share.keep.impl;

import android.content.Context;

import com.bytedance.ug.sdk.share.tencent.QqChannelProvider;

public class QQShareImpl extends QqChannelProvider{
    public QQShareImpl(Context context) {
        super(context);
    }
}
