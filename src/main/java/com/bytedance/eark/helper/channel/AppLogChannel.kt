/*
 * Exposes one Flutter method, "clearDidAndIid". It calls TeaAgent.clearDidAndIid with the app and
 * the current time in milliseconds as a string, then replies with an empty map.
 */
package com.bytedance.eark.helper.channel

import com.bytedance.eark.helper.App
import com.ss.android.common.applog.TeaAgent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

object AppLogChannel {

    fun register(flutterView: FlutterView) {
        MethodChannel(flutterView, "plugins.bytedance.io/app_log_channel")
                .setMethodCallHandler { methodCall, result -> onMethodCall(methodCall, result) }
    }

    private fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "clearDidAndIid" -> {
                clearDidAndIid(methodCall, result)
            }
        }
    }

    private fun clearDidAndIid(call: MethodCall, result: MethodChannel.Result) {
        TeaAgent.clearDidAndIid(App.sApp, System.currentTimeMillis().toString())
        // The reply is the same empty map whatever the clear did, so Flutter gets no status from
        // it.
        result.success(HashMap<String,Any?>())
    }



}
