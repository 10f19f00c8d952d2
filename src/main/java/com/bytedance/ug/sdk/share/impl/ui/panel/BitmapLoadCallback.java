/*
 * Receives an icon bitmap from the image loader and, if it is non-null and not recycled, posts a
 * BitmapSetRunnable that puts it into the icon of the held ChannelViewHolder.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ug.sdk.share.base.callback.ImageCallback;

class BitmapLoadCallback implements ImageCallback {

    final ChannelViewHolder holder;

    BitmapLoadCallback(ShareChannelAdapter adapter, ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // A main-looper Handler makes the view update run on the UI thread, whatever thread the
        // loader calls back on.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new BitmapSetRunnable(this, bitmap));
    }

    @Override
    public void onFailed() {

    }
}
