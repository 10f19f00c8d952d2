/*
 * Exposes the inherited channel provider under this class name and passes the given Context
 * straight to its constructor.
 */
package com.bytedance.ug.sdk.share.keep.impl;

import android.content.Context;

import com.bytedance.ug.sdk.share.tencent.QzoneChannelProvider;

public class QZoneShareImpl extends QzoneChannelProvider{
    public QZoneShareImpl(Context context) {
        super(context);
    }
}
