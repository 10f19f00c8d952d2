/*
 * Answers Flutter's "upload" call on the "plugins.bytedance.tools/imageX" channel with
 * uploadImages. The upload runs in a GlobalScope coroutine on Dispatchers.IO, and the reply goes
 * through runOnMainThread because Flutter results must be sent on the main thread.
 */
package com.bytedance.eark.helper.imagex

import com.bytedance.eark.helper.common.runOnMainThread
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ImageXUploadChannel {

    fun register(flutterView: FlutterView) {
        MethodChannel(flutterView, "plugins.bytedance.tools/imageX")
            .setMethodCallHandler { methodCall, result ->
                handleUpload(methodCall, result)
            }
    }

    private fun handleUpload(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "upload" -> {
                GlobalScope.launch(Dispatchers.IO) {
                    // Expects a list of path strings; the reply holds one entry per path, or is
                    // empty when no token was got or setup threw.
                    val imagePaths = methodCall.arguments<ArrayList<String>>().toTypedArray()
                    val resultPaths =
                        uploadImages(*imagePaths)
                    val resultList = resultPaths.toList()
                    runOnMainThread {
                        result.success(resultList)
                    }
                }
            }
        }
    }
}
