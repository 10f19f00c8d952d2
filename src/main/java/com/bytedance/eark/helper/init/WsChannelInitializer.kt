package com.bytedance.eark.helper.init

import android.app.Application
import com.bytedance.common.wschannel.app.a
import com.bytedance.common.wschannel.model.WsChannelMsg
import org.json.JSONObject

object WsChannelInitializer {

    fun init(app : Application) {
        com.bytedance.common.wschannel.g_2.m(app, WsBridge(), true)
    }

    /**
     * Ws 回调桥
     */
    class WsBridge : a {

        override fun b(event: com.bytedance.common.wschannel.event.a?, jsonObject: JSONObject?) {
            com.bytedance.flutter.b.b.a().b(event, jsonObject);
        }

        override fun c(wsChannelMsg: WsChannelMsg) {
            com.bytedance.flutter.b.b.a().c(wsChannelMsg);
        }

    }

}
