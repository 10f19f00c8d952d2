package com.bytedance.eark.helper.init

import android.text.TextUtils
import com.bumptech.glide.b
import com.bytedance.eark.helper.App
import com.bytedance.ug.sdk.share.b.a.a
import com.bytedance.ug.sdk.share.b.b.f_2

/**
 * Loads share images as bitmaps with Glide.
 *
 */
class ShareImageLoader : f_2 {
    override fun a(imageUrl: String, callback: a) {
        // An empty URL returns without touching the callback, so it gets neither success nor
        // failure.
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        b.t(App.Companion.getChannel())
            .j()
            .m0(imageUrl).f0(BitmapTarget(callback))
    }
}
