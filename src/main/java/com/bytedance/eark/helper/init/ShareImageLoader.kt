/*
 * Fetches a share image as a Bitmap through Glide and reports the result or failure to the
 * callback via BitmapTarget.
 */
package com.bytedance.eark.helper.init

import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bytedance.eark.helper.App
import com.bytedance.ug.sdk.share.base.callback.ImageCallback
import com.bytedance.ug.sdk.share.host.depend.ImageDownloader

/**
 * Loads share images as bitmaps with Glide.
 *
 */
class ShareImageLoader : ImageDownloader {
    override fun downloadImage(imageUrl: String, callback: ImageCallback) {
        // An empty URL returns without calling the callback at all.
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        Glide.with(App.sApp)
            .asBitmap()
            .load(imageUrl).into(BitmapTarget(callback))
    }
}
