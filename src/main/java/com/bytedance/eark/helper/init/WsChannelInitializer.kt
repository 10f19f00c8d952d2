/*
 * Starts the WebSocket channel SDK with a WsBridge that forwards each connection event and
 * message, unchanged, to WsChannelDispatcher in the Flutter plugin package.
 */
package com.bytedance.eark.helper.init

import android.app.Application
import com.bytedance.common.wschannel.WsChannelSdk
import com.bytedance.common.wschannel.app.WsChannelListener
import com.bytedance.common.wschannel.event.ConnectionEvent
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.flutter.plugin.WsChannelDispatcher
import org.json.JSONObject

object WsChannelInitializer {

    fun init(app : Application) {
        WsChannelSdk.init(app, WsBridge(), true)
    }

    /**
     * Ws 回调桥
     */
    class WsBridge : WsChannelListener {

        override fun onConnectionEvent(event: ConnectionEvent?, jsonObject: JSONObject?) {
            // The dispatcher instance is looked up on every callback rather than held by the
            // bridge.
            WsChannelDispatcher.getInstance().onConnectionEvent(event, jsonObject);
        }

        override fun onMessage(wsChannelMsg: WsChannelMsg) {
            WsChannelDispatcher.getInstance().onMessage(wsChannelMsg);
        }

    }

}
