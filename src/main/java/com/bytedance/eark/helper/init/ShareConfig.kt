package com.bytedance.eark.helper.init

import android.content.Context
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject

/**
 * The app's identity for the share SDK: the device id comes from AppLog once it is registered.
 * The app has no extra share settings and reports no token events.
 */
class ShareConfig : com.bytedance.ug.sdk.share.host.depend.AppInfo {
    override fun getAppSettings(): JSONObject? = null

    override fun getAppId(): String? = null

    override fun getDeviceId(): String? = TeaAgent.getServerDeviceId()

    override fun report(context: Context, token: String) {
    }
}
