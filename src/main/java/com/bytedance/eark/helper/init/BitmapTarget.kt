package com.bytedance.eark.helper.init

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.ug.sdk.share.base.callback.ImageCallback

class BitmapTarget(private val callback: ImageCallback) : SimpleTarget<Bitmap>() {
    /**
     * Only the loaded bitmap is forwarded, and the transition is ignored.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback.onSuccess(resource)
    }

    /**
     * A failed load is reported too, so the share waiting for the image goes on.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback.onFailed()
    }

}
