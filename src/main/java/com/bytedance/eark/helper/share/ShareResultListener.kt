package com.bytedance.eark.helper.share

import com.bytedance.ug.sdk.share.api.entity.c
import com.bytedance.ug.sdk.share.b.a.i

/**
 * Reports the share result back to Flutter.
 */
internal class ShareResultListener : i.a() {
    override fun a(shareResult: c) {
        val args = HashMap<String, Any>()
        // Flutter gets true only when the code equals 10000, and false for any other code.
        args["result"] = shareResult.a == 10000
        ShareHelper.channel?.invokeMethod("shareResult", args)
        super.a(shareResult)
    }
}
