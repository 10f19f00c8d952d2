/*
 * Serves the Flutter method channel for sharing. Each call is answered with one of four things: a
 * device id, the list of detected share apps, a direct share to a single channel, or a share
 * panel. Between calls the object keeps the titles, file data, content type, detected apps and
 * requested codes as shared state. ShareItemListener, PanelFilterListener and ShareResultListener
 * read that state later from SDK callbacks. A share request enters handleMethodCall, which resets
 * detection, scans installed packages and copies the arguments, then passes through
 * buildShareContent to either dispatchShare or showSharePanel. setupChannel must run first,
 * because every callback reports to Flutter through channel and sends nothing while channel is
 * null.
 */
package com.bytedance.eark.helper.share

import android.app.Activity
import android.content.Context
import com.bytedance.eark.helper.App
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.bytedance.ug.sdk.share.api.entity.ShareContentType
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.bytedance.ug.sdk.share.api.panel.PanelConfig
import com.bytedance.ug.sdk.share.core.event.ShareEvent
import com.bytedance.ug.sdk.share.core.manager.ShareChannelManager
import com.bytedance.ug.sdk.share.impl.channel.base.Channel
import com.bytedance.ug.sdk.share.impl.manager.ShareEventManager
import com.ss.android.common.applog.TeaAgent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

/**
 * Channel codes shared with Flutter: 0 Feishu, 1 WeChat, 2 WeChat timeline, 3 QQ, 4 QZone,
 * 5 Toutiao, 6 DingTalk, 7 copy link, 8 copy link of a file share, 9 system share, 10 SMS.
 */
object ShareHelper {
    var channel: MethodChannel? = null
        private set
    var shareTitle = ""
        private set
    /**
     * Each channel title falls back to shareTitle when Flutter omits it. ShareItemListener swaps
     * it in once the user picks that channel from the panel.
     */
    var qzoneTitle = ""
        private set
    var timelinesTitle = ""
        private set
    var toutiaoTitle = ""
        private set
    var moreTitle = ""
        private set
    private var copyTitle = ""
    private var fileName = ""
    private var fileUrl = ""
    /**
     * Set true as soon as any tracked package turns up in the latest scan. handleMethodCall resets
     * it before each scan and falls back to copy link and system share when it stays false.
     */
    private var hasDetectedApps = false
    private val defaultImageUrl =
        "https://static.example/obj/ark-fe/jiaoshizhushou/ek_icon_1589862137.png"
    /**
     * Starts as ALL and keeps the last value assigned, so a call whose shareType is missing or
     * outside 0 to 4 reuses the type from the previous call.
     */
    var shareType: ShareContentType = ShareContentType.ALL
        private set
    /**
     * Keyed by channel code, with true as the only value ever stored; PanelFilterListener reads it
     * only through containsKey.
     */
    val installedChannels = HashMap<Int, Boolean>()
    /**
     * Can list code 3 twice when both QQ packages are installed, while installedChannels holds
     * that code once.
     */
    private val installedApps = arrayListOf<Int>()
    /**
     * Holds the codes Flutter requested; handleMethodCall may rewrite them before the panel shows,
     * and PanelFilterListener reads them when it filters.
     */
    var selectedTypes: ArrayList<Int>? = null
        private set


    /**
     * Takes shareType, fileName and fileUrl from the object's state, so they must be assigned
     * before this runs. Every content gets a fresh ShareResultListener, so the outcome of each
     * share reaches Flutter as shareResult.
     */
    private fun buildShareContent(
        title: String,
        desc: String,
        imageUrl: String,
        webUrl: String,
    ): ShareContent {
        val shareModel = ShareContent.Builder()
        shareModel.setShareContentType(shareType)
        shareModel.setTitle(title)
        shareModel.setText(desc)
        shareModel.setTargetUrl(webUrl)
        shareModel.setImageUrl(imageUrl)
        shareModel.setFileName(fileName)
        shareModel.setFileUrl(fileUrl)
        shareModel.setEventCallBack(ShareResultListener())
        return shareModel.build()
    }

    /**
     * The chosen channel is recorded even when no channel exists for it. The click is reported
     * only when the channel took the content, and that answer is returned.
     */
    private fun dispatchShare(
        type: ShareChannelType,
        content: ShareContent,
        context: Context,
    ): Boolean {
        val handler: Channel? =
            ShareChannelManager.getInstance().getChannel(
                context,
                type
            )
        ShareEventManager.getInstance().setCurrentChannel(type)
        if (handler == null) return false
        val result = handler.share(content)
        if (result) {
            ShareEvent.reportChannelClick(content, true)
        }
        return result
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // getDeviceId is answered before the reset below, so asking for it leaves the detection
        // state from the last share untouched.
        if (call.method == "getDeviceId") {
            // A null server id is sent as an empty string, so Flutter always receives a String.
            var deviceId = TeaAgent.getServerDeviceId()
            if (deviceId == null) deviceId = ""
            result.success(deviceId)
            return
        }
        // Detection state is cleared on every other call so that apps removed since the last call
        // drop out. The clearing must come before detectInstalledApps, which only ever adds
        // entries.
        hasDetectedApps = false
        installedChannels.clear()
        installedApps.clear()
        // Uses the first activity in App's stack. If there is none, Flutter gets the NO_ACTIVITY
        // error and nothing changes beyond the detection state already cleared.
        val activity =
            App.sApp.activityStack.firstOrNull()?.get() ?: run {
                result.error("NO_ACTIVITY", "No activity available", null)
                return
            }
        detectInstalledApps(activity)
        if (call.method == "checkInstalledApps") {
            val installed: HashMap<String, Any> = HashMap()
            // The list is sent as it stands, so it may hold duplicates and follows the order in
            // which the package manager returned the packages.
            installed["installedApps"] = installedApps
            result.success(installed)
            return
        }
        // The remaining methods expect a map of arguments. Missing title and file fields become
        // empty strings, and missing channel titles fall back to shareTitle.
        val args = call.arguments as Map<String, Any>
        shareTitle = args["title"]?.toString() ?: ""
        val desc = args["desc"] ?: ""
        var imageUrl = args["imageUrl"] ?: ""
        // Only a missing or empty imageUrl falls back to the default icon; any other value is
        // passed on through toString.
        if (imageUrl == "") {
            imageUrl = defaultImageUrl
        }
        val webUrl = args["webUrl"] ?: ""

        qzoneTitle = args["qzoneTitle"]?.toString() ?: shareTitle
        timelinesTitle = args["timelinesTitle"]?.toString() ?: shareTitle
        toutiaoTitle = args["toutiaoTitle"]?.toString() ?: shareTitle
        moreTitle = args["moreTitle"]?.toString() ?:shareTitle
        copyTitle = args["copyTitle"]?.toString() ?:shareTitle
        fileName = args["fileName"]?.toString() ?: ""
        fileUrl = args["fileUrl"]?.toString() ?:""

        // Codes 0 to 4 map to TEXT, IMAGE, VIDEO, H5 and FILE. For example, 4 selects FILE, which
        // later changes how code 8 and copy link clicks are handled.
        when (args["shareType"]) {
            0 -> {
                shareType = ShareContentType.TEXT
            }
            1 -> {
                shareType = ShareContentType.IMAGE
            }
            2 -> {
                shareType = ShareContentType.VIDEO
            }
            3 -> {
                shareType = ShareContentType.H5
            }
            4 -> {
                shareType = ShareContentType.FILE
            }
        }

        // Built only after shareType, fileName and fileUrl are assigned, because buildShareContent
        // reads them from the object.
        val shareModel = buildShareContent(shareTitle, desc.toString(), imageUrl.toString(), webUrl.toString())

        // The list object from Flutter is kept as is, and the panel path below may clear it or
        // edit it in place.
        selectedTypes = args["types"] as ArrayList<Int>
        if (call.method == "doShare") {
            // Share directly to the first requested channel without showing the panel
            selectedTypes?.let { types ->
                if (types.size == 0) {
                    result.success(false)
                    return
                }
                // Stays null for code 8 and for any code not listed below, which makes the reply
                // false.
                var shareChannelType: ShareChannelType? = null
                val index = types[0]

                // The title is reset to shareTitle and only Toutiao overrides it, so the other
                // channel titles are not used on this path.
                shareModel.setTitle(ShareHelper.shareTitle)

                when (index) {
                    0 -> {
                        shareChannelType = ShareChannelType.FEISHU
                    }
                    1 -> {
                        shareChannelType = ShareChannelType.WX
                    }
                    2 -> {
                        shareChannelType = ShareChannelType.WX_TIMELINE
                    }
                    3 -> {
                        shareChannelType = ShareChannelType.QQ
                    }
                    4 -> {
                        shareChannelType = ShareChannelType.QZONE
                    }
                    5 -> {
                        shareChannelType = ShareChannelType.TOUTIAO
                        shareModel.setTitle(ShareHelper.toutiaoTitle)
                    }
                    6 -> {
                        shareChannelType = ShareChannelType.DINGDING
                    }
                    7 -> {
                        // Copying a text share copies the title instead of a URL
                        if (ShareContentType.TEXT == ShareHelper.shareType) {
                            shareModel.setTargetUrl(ShareHelper.shareTitle)
                        } else if (ShareContentType.IMAGE == ShareHelper.shareType){
                            shareModel.setShareContentType(ShareContentType.H5)
                        }
                        shareChannelType = ShareChannelType.COPY_LINK
                    }
                    9 -> {
                        // For an image share, the content type becomes ALL with IMAGE as the
                        // system share type; any other type drops its image URL before the system
                        // share.
                        if(shareType == ShareContentType.IMAGE){
                            shareModel.setShareContentType(ShareContentType.ALL)
                            shareModel.setSystemShareType(ShareContentType.IMAGE)
                        }else{
                            shareModel.imageUrl = ""
                        }
                        shareChannelType = ShareChannelType.SYSTEM
                    }
                    10 -> {
                        shareChannelType = ShareChannelType.SMS
                    }
                }
                // Replies whether a channel took the content; its outcome follows as shareResult.
                result.success(shareChannelType?.let { shareChannel ->
                    dispatchShare(shareChannel, shareModel, activity)
                } ?: false)
            }
            // doShare always returns here, so the panel path below is never taken, even when types
            // is empty.
            return
        }

        // Without any detected app only copy link and system share are offered
        if (!hasDetectedApps) {
            if (selectedTypes == null) {
                selectedTypes = arrayListOf()
            } else {
                selectedTypes?.clear()
            }
            // Flutter's requested codes are replaced in the same list. For example, [1, 3] becomes
            // [7, 9], so the filter keeps only copy link and system share.
            selectedTypes?.add(7)
            selectedTypes?.add(9)
        }
        if (shareType == ShareContentType.FILE){
            // File shares show the copy link item in place of code 8
            selectedTypes?.forEachIndexed { index, i ->
                if (i == 8) {
                    // The code is rewritten in place so that PanelFilterListener, which checks
                    // code 7 for COPY_LINK, keeps the item; for example, [1, 8] becomes [1, 7].
                    // ShareItemListener then reports a click on that item back as 8.
                    selectedTypes?.set(index, 7)
                }
            }
        }


        // Replies whether the panel showed; clicks and results follow as invokeMethod calls.
        result.success(showSharePanel(shareModel, activity))
    }

    /**
     * Wires the panel to ShareItemListener for clicks and PanelFilterListener for item filtering,
     * using the content built in handleMethodCall. The Boolean from the final call is returned as
     * is.
     */
    private fun showSharePanel(shareModel: ShareContent, activity: Activity): Boolean {
        val builder = PanelConfig.Builder(activity)
        builder.setPanelId("2992_link_2")
        builder.setCancelText("取消")
        builder.setShareContent(shareModel)
        builder.setPanelCallback(ShareItemListener())
        builder.setPanelItemsCallback(PanelFilterListener())
        val panel = builder.build()

        return com.bytedance.ug.sdk.share.a.d(panel)
    }

    /**
     * Adds the code of each tracked package it finds and never removes any, so callers clear the
     * state first, as handleMethodCall does. Both QQ packages map to code 3.
     */
    fun detectInstalledApps(context: Context) {
        val packages = context.packageManager.getInstalledPackages(0)
        for (i in packages) {
            when (i.packageName) {
                "com.tencent.mobileqq", "com.tencent.qqlite" -> {
                    installedChannels[3] = true
                    installedApps.add(3)
                    hasDetectedApps = true
                }
                "com.tencent.mm" -> {
                    installedChannels[1] = true
                    installedApps.add(1)
                    hasDetectedApps = true
                }
                "com.ss.android.article.news" -> {
                    installedChannels[5] = true
                    installedApps.add(5)
                    hasDetectedApps = true
                }
                "com.ss.android.lark" -> {
                    installedChannels[0] = true
                    installedApps.add(0)
                    hasDetectedApps = true
                }
                "com.alibaba.android.rimet" -> {
                    installedChannels[6] = true
                    installedApps.add(6)
                    hasDetectedApps = true
                }
            }
        }
    }

    /**
     * Registers handleMethodCall under the channel name Flutter uses; calling this again replaces
     * the stored channel.
     */
    fun setupChannel(view: FlutterView) {
        ShareHelper.channel = MethodChannel(view, "plugins.bytedance.io/share_method")
        ShareHelper.channel?.setMethodCallHandler { call, result ->
            handleMethodCall(call, result)
        }
    }
}
