/*
 * Lets Flutter switch the host activity's window between immersive full screen and a normal layout
 * by setting the decor view's systemUiVisibility flags. "open" hides both system bars. "close"
 * brings them back and picks the status bar style from a "brightness" argument. Both methods reply
 * null after setting the flags.
 */
package com.bytedance.eark.helper.channel

import android.app.Activity
import android.util.Log
import android.view.View
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

object FullScreenChannel {

    private fun onMethodCall(activity: Activity, methodCall: MethodCall, result: MethodChannel.Result) {
        when(methodCall.method){
            "open" -> {
                Log.e("FullScreenChannel", "FullScreenChannel invoke open")
                // IMMERSIVE_STICKY keeps the bars hidden after a swipe shows them briefly. The
                // LAYOUT_* flags lay content out under where the bars were, so the layout does not
                // jump when they hide.
                activity.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                result.success(null)
            }
            "close" -> {
                Log.e("FullScreenChannel", "FullScreenChannel invoke close ${methodCall.arguments}")
                // The arguments must be a map; a missing "brightness" counts as "light". Example:
                // {"brightness":"Dark"} takes the else branch, while {} or {"brightness":"LIGHT"}
                // takes the first branch.
                val brightness = (methodCall.arguments as Map<String, Any>)["brightness"] as String?
                if ("light".equals(brightness ?: "light", ignoreCase = true)) {
                    // Assigning a single flag clears every flag set by "open", so the bars return.
                    // LIGHT_STATUS_BAR draws dark status icons.
                    activity.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                } else {
                    activity.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE)
                }
                result.success(null)
            }
            else -> {
            }
        }
    }


    fun register(flutterView: FlutterView, activity: Activity) {
        MethodChannel(flutterView, "plugins.bytedance.tool/full_screen")
                .setMethodCallHandler { methodCall, result ->
                    onMethodCall(activity,methodCall, result)
                }
    }
}
