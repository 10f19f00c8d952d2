/*
 * Lets Flutter trigger App.sApp.initSdk through an "agree" call on a method channel. The channel
 * is bound to an activity so that the work runs on that activity's UI thread.
 */
package com.bytedance.eark.helper.channel

import android.app.Activity
import com.bytedance.eark.helper.App
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

object SdkInitChannel {
    private fun initSdk() {
        App.sApp.initSdk()
    }


    /**
     * Only "agree" is handled. It posts App.sApp.initSdk to the activity's UI thread and replies
     * null once it has run.
     */
    private fun onMethodCall(activity: Activity, methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "agree" -> {
                activity.runOnUiThread {
                    initSdk()
                    result.success(null)
                }
            }
        }
    }

    fun register(flutterView: FlutterView, activity: Activity) {
        // The handler keeps the given activity for as long as the channel keeps the handler.
        MethodChannel(flutterView, "plugins.bytedance.io/application_sdk_init_channel")
                .setMethodCallHandler { methodCall, result ->
                    onMethodCall(activity, methodCall, result)
                }
    }
}
