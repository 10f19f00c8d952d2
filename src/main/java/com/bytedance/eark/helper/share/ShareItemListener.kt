package com.bytedance.eark.helper.share

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.bytedance.ug.sdk.share.api.entity.ShareContentType
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.bytedance.ug.sdk.share.api.panel.a
import com.bytedance.ug.sdk.share.b.a.b
import com.bytedance.ug.sdk.share.b.a.f_2
import com.bytedance.ug.sdk.share.d.i.b.c

/**
 * Reports clicked panel items to Flutter and adjusts the content for the chosen channel.
 */
class ShareItemListener : f_2.a() {
    override fun a() {
        super.a()
    }

    override fun b(panelItem: a) {
        super.b(panelItem)
    }

    /**
     * Sends "clickItem" with {"index": code} for the chosen item. Channels outside the when send
     * an empty map. Every path returns true.
     */
    override fun c(
        panelItem: a,
        shareModel: ShareContent,
        itemListener: b,
    ): Boolean {
        // A system share chosen from the panel never carries the image URL.
        if(shareModel.shareChanelType == ShareChannelType.SYSTEM){
            shareModel.imageUrl = ""
        }
        // Copying a text share copies the title instead of a URL
        if (shareModel.shareChanelType == ShareChannelType.COPY_LINK && ShareContentType.TEXT == ShareHelper.shareType) {
            shareModel.setTargetUrl(ShareHelper.shareTitle)
        }
        val args = HashMap<String, Int>()
        when (shareModel.shareChanelType) {
            ShareChannelType.WX -> {
                args["index"] = 1
            }
            ShareChannelType.WX_TIMELINE -> {
                args["index"] = 2
                // Per-channel titles replace the content title only for these four channels.
                shareModel.title = ShareHelper.timelinesTitle
            }
            ShareChannelType.QQ -> {
                args["index"] = 3
            }
            ShareChannelType.QZONE -> {
                args["index"] = 4
                shareModel.title = ShareHelper.qzoneTitle
            }
            ShareChannelType.COPY_LINK -> {
                args["index"] = 7
            }
            ShareChannelType.TOUTIAO -> {
                args["index"] = 5
                shareModel.title = ShareHelper.toutiaoTitle
            }
            ShareChannelType.SYSTEM -> {
                args["index"] = 9
                shareModel.title = ShareHelper.moreTitle
            }
            ShareChannelType.FEISHU -> {
                args["index"] = 0
            }
            ShareChannelType.DINGDING -> {
                args["index"] = 6
            }
            ShareChannelType.SMS -> {
                args["index"] = 10
            }
            else -> {}
        }

        // Copy link of a file share is left to Flutter; the SDK share stops here
        if (ShareHelper.shareType == ShareContentType.FILE && shareModel.shareChanelType == ShareChannelType.COPY_LINK){
            args["index"] = 8
            ShareHelper.channel?.invokeMethod("clickItem", args)
            return true
        }else{
            ShareHelper.channel?.invokeMethod("clickItem", args)
        }



        // Let the SDK continue the share on the main thread
        c.a(Runnable {
            postListenerCallback(itemListener, shareModel)
        })
        return true
    }

    override fun d(visible: Boolean) {
        super.d(visible)
    }

    internal companion object {
        /**
         * Posting to the main looper makes itemListener.a run on the main thread whichever thread
         * c.a uses.
         */
        private fun postListenerCallback(itemListener: b, shareModel: ShareContent) {
            Handler(Looper.getMainLooper()).post { invokeListener(itemListener, shareModel) }
        }

        private fun invokeListener(itemListener: b, shareModel: ShareContent) {
            itemListener.a(shareModel)
        }
    }
}
