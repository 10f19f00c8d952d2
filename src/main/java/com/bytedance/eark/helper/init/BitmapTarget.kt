package com.bytedance.eark.helper.init

import android.graphics.Bitmap
import com.bumptech.glide.request.i.d_2
import com.bumptech.glide.request.j.b
import com.bytedance.ug.sdk.share.b.a.a

class BitmapTarget(private val callback: a) : d_2<Bitmap>() {
    /**
     * Only the loaded bitmap is forwarded, and the transition is ignored.
     */
    override fun b(resource: Bitmap, transition: b<in Bitmap>?) {
        callback.onSuccess(resource)
    }

}
