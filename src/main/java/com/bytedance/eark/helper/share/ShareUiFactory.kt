/*
 * Supplies the share SDK's UiProvider with this app's panel, icons, labels and dialogs.
 * getSharePanel builds a SharePanelImpl with a fixed ordered id list, which decides which channels
 * appear and in what order. The icon and label lookups map ShareChannelType values to local
 * drawables and text; COPY_LINK switches both when ShareHelper.shareType is FILE. Types not listed
 * fall back to ShareChannelIcons for the icon and to an empty label. The other methods return SDK
 * dialog implementations, and both toast hooks return false.
 */
package com.bytedance.eark.helper.share

import android.app.Activity
import android.content.Context
import com.bytedance.eark.helper.R
import com.bytedance.ug.sdk.share.api.entity.ShareContentType
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.bytedance.ug.sdk.share.core.ui.token.TokenDialogManager
import com.bytedance.ug.sdk.share.host.depend.UiProvider
import com.bytedance.ug.sdk.share.dialog.CancelableDialog
import com.bytedance.ug.sdk.share.dialog.ContentDialog
import com.bytedance.ug.sdk.share.dialog.PreviewDialog
import com.bytedance.ug.sdk.share.dialog.RecognizeTokenDialog
import com.bytedance.ug.sdk.share.dialog.ShareContentDialog
import com.bytedance.ug.sdk.share.dialog.SimpleDialog
import com.bytedance.ug.sdk.share.impl.ui.panel.ShareChannelIcons
import com.bytedance.ug.sdk.share.impl.ui.panel.SharePanel
import com.bytedance.ug.sdk.share.impl.ui.token.share.TokenShareDialog
import com.bytedance.ug.sdk.share.impl.ui.token.share.VideoShareDialog
import com.bytedance.ug.sdk.share.impl.ui.token.share.VideoShareGuideDialog
import com.bytedance.ug.sdk.share.impl.ui.view.DownloadProgressDialog
import com.bytedance.ug.sdk.share.impl.ui.view.ProgressDialogHelper

class ShareUiFactory : UiProvider {
    override fun getDownloadProgressDialog(activity: Activity?): CancelableDialog {
        // The activity must be non-null here; the !! throws otherwise.
        return DownloadProgressDialog(activity!!);
    }

    override fun getRecognizeTokenDialog(activity: Activity?, bean: TokenInfoBean?): RecognizeTokenDialog {
        return TokenDialogManager.getInstance().getRecognizeTokenDialog(activity, bean)
    }

    override fun getShareIconResource(type: ShareChannelType?): Int {
        return when (type) {
            ShareChannelType.WX -> R.drawable.share_wx

            ShareChannelType.WX_TIMELINE -> R.drawable.share_wx_timeline

            ShareChannelType.QQ -> R.drawable.share_qq

            ShareChannelType.QZONE -> R.drawable.share_qzone

            ShareChannelType.SYSTEM -> R.drawable.share_more

            // Reads ShareHelper.shareType at call time, so the same channel can show a different
            // icon from one share to the next.
            ShareChannelType.COPY_LINK -> if (ShareHelper.shareType === ShareContentType.FILE) R.drawable.ic_dt_drawable_v2_pc else R.drawable.share_link
            ShareChannelType.TOUTIAO -> R.drawable.share_tt

            ShareChannelType.FEISHU -> R.drawable.share_feishu

            ShareChannelType.SMS -> R.drawable.share_sms


            else ->
                ShareChannelIcons.getIconRes(type)

        }
    }

    /**
     * Types without an entry here, such as DINGDING, get an empty label.
     */
    override fun getShareIconText(type: ShareChannelType?): String {
        return when (type) {
            ShareChannelType.WX -> "微信"

            ShareChannelType.WX_TIMELINE -> "朋友圈"

            ShareChannelType.QQ -> "QQ"

            ShareChannelType.QZONE -> "QQ空间"

            ShareChannelType.SYSTEM -> "系统分享"

            ShareChannelType.COPY_LINK -> if (ShareHelper.shareType === ShareContentType.FILE) "电脑" else "复制链接"

            ShareChannelType.TOUTIAO -> "头条"

            ShareChannelType.FEISHU -> "飞书"

            ShareChannelType.SMS -> "短信"

            else -> ""
        }
    }

    override fun getSharePanel(activity: Activity?): SharePanel {
        val dialog = SharePanelImpl(activity!!, R.style.share_dialog_transparent)
        // The list order is the display order: FEISHU first, and id 6 (DINGDING) comes before 5
        // (TOUTIAO). Ten ids make setChannelIds cap maxColumns at 5.
        val list = arrayListOf<Int>()
        list.add(0)
        list.add(1)
        list.add(2)
        list.add(3)
        list.add(4)
        list.add(6)
        list.add(5)
        list.add(10)
        list.add(9)
        list.add(7)
        dialog .setChannelIds(list)
        return dialog
    }

    override fun getShareProgressView(activity: Activity?): SimpleDialog {
        // Each call returns a new progress dialog; SharePanelImpl uses it only when the
        // ShareContent carries none.
        return ProgressDialogHelper(activity)
    }

    override fun getShareTokenDialog(activity: Activity?): ShareContentDialog {
        return TokenShareDialog(activity)
    }

    override fun getVideoGuideDialog(activity: Activity?): ContentDialog {
        return VideoShareGuideDialog(activity)
    }

    override fun getVideoShareDialog(activity: Activity?): PreviewDialog {
        return VideoShareDialog(activity)
    }

    /**
     * Returns false without showing anything; the same holds for showToastWithIcon.
     */
    override fun showToast(context: Context?, resId: Int, duration: Int): Boolean {
        return false;
    }

    override fun showToastWithIcon(context: Context?, resId: Int, duration: Int, iconType: Int): Boolean {
        return false;
    }

}
