/*
 * Answers Flutter queries for the device id, install id and app channel over one method channel.
 * Each supported method replies synchronously with a single string.
 */
package com.bytedance.eark.helper.channel

import com.bytedance.eark.helper.App
import com.bytedance.eark.helper.init.MetasecManager
import com.ss.android.common.applog.TeaAgent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

object AppInfoChannel {
    private fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "getDeviceID" -> {
                getDeviceId(methodCall, result)
            }
            "getInstallID" -> {
                getInstallId(methodCall, result)
            }
            "getChannel" -> {
                getChannel(methodCall, result)
            }
        }
    }


    private fun getChannel(call: MethodCall, result: MethodChannel.Result) {
        result.success(App.sApp.channel)
    }

    private fun getDeviceId(call: MethodCall, result: MethodChannel.Result) {
        // A null server device id is sent as an empty string, so Flutter always receives a String.
        val deviceId = TeaAgent.getServerDeviceId() ?: ""
        result.success(deviceId)
    }

    private fun getInstallId(call: MethodCall, result: MethodChannel.Result) {
        // MetasecManager.requestMetasec runs on every getInstallID call, before the install id is
        // read.
        MetasecManager.requestMetasec()
        val installId = TeaAgent.getInstallId() ?: ""
        result.success(installId)
    }

    fun register(flutterView: FlutterView) {
        MethodChannel(flutterView, "plugins.bytedance.io/ek_app_info_method")
                .setMethodCallHandler { methodCall, result ->
                    onMethodCall(methodCall, result)
                }
    }
}
