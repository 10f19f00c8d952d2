package com.bytedance.eark.helper.init

import com.bytedance.ug.sdk.share.host.depend.RemoteConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * Provides the app keys of the share channels.
 *
 */
class ShareConfigProvider : RemoteConfig {
    /**
     * If a JSONException is thrown, null is returned instead of a partly filled object.
     */
    override fun getConfig(): JSONObject? {
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("wechat", "YOUR_WECHAT_APP_ID")
            jsonObject.put("dingding", "YOUR_DINGDING_APP_ID")
            jsonObject.put("qq", "YOUR_QQ_APP_ID")
            // This plain value is overwritten below, because put replaces the value of an existing
            // key.
            jsonObject.put("toutiao", "YOUR_TOUTIAO_APP_KEY")

            // replaces the plain toutiao key with an object holding key and source
            val toutiaoObject = JSONObject()
            toutiaoObject.put("key", "YOUR_TOUTIAO_APP_KEY")
            toutiaoObject.put("source", "演示应用")
            jsonObject.put("toutiao", toutiaoObject)
            jsonObject
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
