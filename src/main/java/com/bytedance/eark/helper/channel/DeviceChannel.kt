/*
 * Serves "getDeviceId" on its own method channel and replies with TeaAgent's server device id.
 * This is the same value AppInfoChannel returns for "getDeviceID", which is spelled with different
 * capitals.
 */
package com.bytedance.eark.helper.channel

import com.ss.android.common.applog.TeaAgent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

object DeviceChannel {
    fun register(flutterView: FlutterView) {
        MethodChannel(flutterView, "plugins.bytedance.io/device_method")
            .setMethodCallHandler { methodCall, result ->
                onMethodCall(methodCall, result)
            }
    }

    private fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when(methodCall.method){
            "getDeviceId" ->{
                getDeviceId(methodCall,result)
            }
        }
    }

    private fun getDeviceId(call: MethodCall, result: MethodChannel.Result) {
        // A null id becomes "", so the reply is always a String.
        val deviceId = TeaAgent.getServerDeviceId() ?: ""
        result.success(deviceId)
    }
}
