/*
 * Runs when the user taps a panel item, before the SDK shares. It adjusts the content for the
 * chosen channel, tells Flutter which item was clicked through clickItem, and then hands the share
 * back to the SDK. The item code sent to Flutter uses the same numbering as ShareHelper, and the
 * channel titles come from the state ShareHelper stored for the current share. The SDK share
 * resumes only through itemListener.executeShare, which is first queued on DefaultExecutor and
 * then posted to the main thread.
 */
package com.bytedance.eark.helper.share

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.bytedance.ug.sdk.share.api.entity.ShareContentType
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.bytedance.ug.sdk.share.api.panel.PanelItem
import com.bytedance.ug.sdk.share.base.callback.PanelCallback
import com.bytedance.ug.sdk.share.core.thread.pool.DefaultExecutor
import com.bytedance.ug.sdk.share.interfaces.callback.ExecuteShareCallback

/**
 * Reports clicked panel items to Flutter and adjusts the content for the chosen channel.
 */
class ShareItemListener : PanelCallback.EmptyPanelCallback() {
    override fun onPanelShow() {
        super.onPanelShow()
    }

    override fun onPanelItemClick(panelItem: PanelItem) {
        super.onPanelItemClick(panelItem)
    }

    override fun interceptPanelClick(
        panelItem: PanelItem,
        shareModel: ShareContent,
        itemListener: ExecuteShareCallback,
    ): Boolean {
        // Unlike the direct share in ShareHelper, the panel path drops the image URL for system
        // share whatever the content type.
        if(shareModel.shareChanelType == ShareChannelType.SYSTEM){
            shareModel.imageUrl = ""
        }
        // Copying a text share copies the title instead of a URL
        if (shareModel.shareChanelType == ShareChannelType.COPY_LINK && ShareContentType.TEXT == ShareHelper.shareType) {
            shareModel.setTargetUrl(ShareHelper.shareTitle)
        }
        val args = HashMap<String, Int>()
        // The title changes only for timeline, QZone, Toutiao and system share; WeChat, QQ and the
        // others keep shareTitle. A channel type not listed here sends Flutter an empty map.
        when (shareModel.shareChanelType) {
            ShareChannelType.WX -> {
                args["index"] = 1
            }
            ShareChannelType.WX_TIMELINE -> {
                args["index"] = 2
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
            // For example, a copy link click on a FILE share reaches Flutter as index 8 rather
            // than 7, and executeShare is never called for it.
            args["index"] = 8
            ShareHelper.channel?.invokeMethod("clickItem", args)
            return true
        }else{
            ShareHelper.channel?.invokeMethod("clickItem", args)
        }



        // Let the SDK continue the share on the main thread
        DefaultExecutor.execute(Runnable {
            postListenerCallback(itemListener, shareModel)
        })
        return true
    }

    override fun onPanelDismiss(visible: Boolean) {
        super.onPanelDismiss(visible)
    }

    internal companion object {
        /**
         * Posting to the main looper makes itemListener.executeShare run on the main thread whichever
         * thread DefaultExecutor uses.
         */
        private fun postListenerCallback(itemListener: ExecuteShareCallback, shareModel: ShareContent) {
            Handler(Looper.getMainLooper()).post { invokeListener(itemListener, shareModel) }
        }

        private fun invokeListener(itemListener: ExecuteShareCallback, shareModel: ShareContent) {
            itemListener.executeShare(shareModel)
        }
    }
}
