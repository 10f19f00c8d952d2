package com.bytedance.ug.sdk.share.base.callback;

import android.graphics.Bitmap;

/**
 * Answer of an image load: the bitmap, or a failure.
 */
public interface ImageCallback {
    void onSuccess(Bitmap bitmap);

    void onFailed();
}
