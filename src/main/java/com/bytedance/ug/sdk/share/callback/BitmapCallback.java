/*
 * Callback contract with a start hook and a hook that receives a loaded Bitmap.
 */
package com.bytedance.ug.sdk.share.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onStart();

    void onLoaded(Bitmap bitmap);
}
