/*
 * Lets Flutter call EnvChecker.check over the "plugins.bytedance.tool/connective" channel.
 * register must run with the FlutterView before Dart's "check" call can be answered; the reply is
 * sent on the thread that delivers the call.
 */
package com.bytedance.eark.helper.devicecheck

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

object EnvCheckChannel {
    fun register(flutterView: FlutterView, context: Context) {
        MethodChannel(flutterView, "plugins.bytedance.tool/connective")
            .setMethodCallHandler { methodCall, result ->
                onMethodCall(
                    context,
                    methodCall,
                    result
                )
            }
    }

    private fun onMethodCall(
        context: Context,
        methodCall: MethodCall,
        result: MethodChannel.Result
    ) {
        when (methodCall.method) {
            "check" -> replyCheck(methodCall, result, context)
        }
    }

    private fun replyCheck(
        call: MethodCall, result: MethodChannel.Result, context: Context
    ) {
        // Call arguments are ignored; the checker's result goes back as is.
        result.success(EnvChecker.check(context))
    }
}
