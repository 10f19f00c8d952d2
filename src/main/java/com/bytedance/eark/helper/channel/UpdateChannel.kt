/*
 * Connects Flutter to the update service. "checkUpdate" asks the service for an update check and
 * later replies with a map of strings describing the result. "startDownload" starts the download
 * and replies null at once. The check is answered asynchronously by an UpdateStatusListener, which
 * reads UpdateHelper and the "update_info" preferences when the status changes. The object keeps
 * one listener at a time: a new check removes the previous listener before registering its own.
 * With no network, the check replies at once with updateStatus "-1".
 */
package com.bytedance.eark.helper.channel

import android.content.Context
import android.util.Log
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.eark.helper.App
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.update.OnUpdateStatusChangedListener
import com.ss.android.update.UpdateHelper
import com.ss.android.update.UpdateService
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

object UpdateChannel {
    /**
     * Fetched once, when the object is first used.
     */
    private val updateService: UpdateService = ServiceManager.getService(UpdateService::class.java)

    /**
     * The listener from the latest checkUpdate call, kept so that the next call can remove it.
     */
    private var listener: OnUpdateStatusChangedListener? = null


    /**
     * Holds the Flutter result of one checkUpdate call; each status change tries to reply through
     * it.
     */
    class UpdateStatusListener (val result: MethodChannel.Result) :OnUpdateStatusChangedListener{
        override fun onUpdateStatusChanged(status: Int) {
            Logger.d("onUpdateStatusChanged status = " + status)
            try {
                val resultMap = mutableMapOf<String, String>()
                resultMap["updateStatus"] = status.toString()
                // Flags are sent as "1" or "0" strings so that every map value is a String.
                // updateType is "1" only when UpdateHelper reports exactly 1; any other value
                // gives "0".
                resultMap["isForce"] = if (UpdateHelper.getInstance().isForceUpdate()) "1" else "0"
                resultMap["updateType"] =
                        if (1 == UpdateHelper.getInstance().getUpdateType())
                            "1"
                        else
                            "0"

                // The download URL comes from the "update_info" preferences, not from
                // UpdateHelper. A null value becomes "".
                resultMap["downloadUrl"] = getDownloadUrl() ?: ""
                Logger.d("downloadUrl = " + resultMap["downloadUrl"])

                Logger.d("成功进入")

                resultMap["title"] = UpdateHelper.getInstance().getTitle() ?: ""

                resultMap["whatsNewStr"] = UpdateHelper.getInstance().formatWhatsNew(UpdateHelper.getInstance().getWhatsNew()) ?: ""

                resultMap["versionName"] = UpdateHelper.getInstance().getVersionName() ?: ""

                Logger.d("versionNamelog = " + resultMap["versionName"])

                result.success(resultMap)
            } catch (e: Exception) {
                // An exception while building the map is only logged, and no reply is sent for
                // that status change.
                Logger.e("e: " + Log.getStackTraceString(e))
            }
        }

        /**
         * The download and server callbacks have empty bodies, so Flutter hears only about status
         * changes.
         */
        override fun onDownloadError(code: Int, message: String?, flag: Boolean) {
        }

        override fun onServerError(first: Boolean, second: Boolean) {
        }

        override fun onDownloadUpdate(current: Int, total: Int, flag: Boolean) {
        }

        override fun onDownloadFinish(flag: Boolean) {
        }
    }

    fun register(flutterView: FlutterView) {
        MethodChannel(flutterView, "plugins.bytedance.io/app_update_channel")
                .setMethodCallHandler { methodCall, result ->
                    onMethodCall(methodCall, result)
                }
    }

    private fun getDownloadUrl(): String? {
        // Returns "" when the key is absent.
        return App.sApp.getSharedPreferences("update_info", Context.MODE_PRIVATE).getString("download_url", "")
    }

    private fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "checkUpdate" -> {
                checkUpdate(result)
            }
            "startDownload" -> {
                updateService.startDownload()
                result.success(null)
            }
            else -> {
            }

        }
    }

    private fun checkUpdate(result: MethodChannel.Result) {
        // With no network, no listener is registered, so this call gets no later callback.
        if (!NetworkUtils.isNetworkAvailable(App.sApp)) {
            val resultMap = mutableMapOf<String, String>()
            resultMap["updateStatus"] = "-1"
            result.success(resultMap)
            return
        }
        listener?.let {
            // Removing the old listener stops a previous call's result from receiving the status
            // of this new check.
            updateService.removeUpdateStatusListener(it)
        }
        listener = UpdateStatusListener(result)
        updateService.checkUpdate(1, listener)
    }

}
