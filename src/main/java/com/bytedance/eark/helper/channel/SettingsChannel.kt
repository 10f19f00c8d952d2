/*
 * Answers Flutter's "getSettings" by asking SettingsManager to refresh and then waiting for its
 * listener to deliver settings data. The app settings are wrapped into a JSON string of the form
 * {"data":{"settings":...}} and returned. A null payload or missing app settings are returned as
 * errors instead.
 */
package com.bytedance.eark.helper.channel

import com.bytedance.eark.helper.common.Logger2
import com.bytedance.news.common.settings.SettingsManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

object SettingsChannel {


    private fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "getSettings" -> {
                getSettings(methodCall, result)
            }
        }
    }

    private fun getSettings(call: MethodCall, result: MethodChannel.Result) {
        Logger2.log("getSettings")
        // The listener may fire more than once; only the first call answers Flutter.
        var sendResult = false
        // The refresh is started first, and the listener registered next is what delivers the
        // answer.
        SettingsManager.updateSettings(true)
        SettingsManager.registerListener({ settingsData ->
            if (sendResult) {
                return@registerListener
            }
            // The flag is set before replying, so even if the reply throws, later callbacks do not
            // try again.
            sendResult = true
            try {
                if (settingsData == null) {
                    result.error("settings is null", "", null)
                    return@registerListener
                }
                val appSettingJson = settingsData.appSettings
                appSettingJson?.let {
                    // The text is inserted as it is, so it must already be valid JSON. Example:
                    // appSettings {"a":1} gives {"data":{"settings":{"a":1}}}.
                    val settingConfig = "{\"data\":{\"settings\":$it}}"
                    result.success(settingConfig)
                    Logger2.log("setting_config:$settingConfig")
                } ?: run {
                    result.error("settings message is error", "", null)
                }
            } catch (e: Exception) {
                // Exceptions are logged and swallowed, so the listener never throws back into
                // SettingsManager.
                Logger2.log("getSettings error=$e")
            }
        }, true)
    }

    fun register(flutterView: FlutterView) {
        MethodChannel(flutterView, "plugins.bytedance.io/ek_app_settings_method")
                .setMethodCallHandler { methodCall, result ->
                    onMethodCall(methodCall, result)
                }
    }
}
