/*
 * Sends Flutter a shareResult call whose result is true only for error code 10000 and false for
 * any other code. ShareHelper attaches a new instance to every content it builds.
 */
package com.bytedance.eark.helper.share

import com.bytedance.ug.sdk.share.api.entity.ShareResult
import com.bytedance.ug.sdk.share.base.callback.ShareEventCallback

/**
 * Reports the share result back to Flutter.
 */
internal class ShareResultListener : ShareEventCallback.EmptyShareEventCallback() {
    override fun onShareResult(shareResult: ShareResult) {
        val args = HashMap<String, Any>()
        args["result"] = shareResult.errorCode == 10000
        ShareHelper.channel?.invokeMethod("shareResult", args)
        super.onShareResult(shareResult)
    }
}
