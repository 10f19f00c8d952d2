/*
 * Runs on the main thread and sets the loaded bitmap on the icon view of the holder kept by its
 * BitmapLoadCallback.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.graphics.Bitmap;

class BitmapSetRunnable implements Runnable {
    final BitmapLoadCallback callback;
    final Bitmap bitmap;


    BitmapSetRunnable(BitmapLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        callback.holder.icon.setImageBitmap(bitmap);
    }
}
