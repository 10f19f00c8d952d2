/*
 * Fetches remote settings for the settings framework. When the network check passes, it calls
 * SettingsApi.QuerySettings with fixed identifiers, the install and device IDs from TeaAgent, and
 * the app channel, then parses the reply. From the reply's data object it fills the result with a
 * SettingsData built from settings, plus vid_info and ctx_infos. Every failure path returns the
 * result object as it stands, and its field a is set to true only after the other fields are
 * filled.
 */
package com.bytedance.eark.helper.init.settings

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.m
import com.bytedance.eark.helper.App
import com.bytedance.eark.helper.common.apiRetrofit
import com.bytedance.eark.helper.common.Logger2
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.news.common.settings.api.b
import com.bytedance.news.common.settings.api.c
import com.ss.android.common.applog.TeaAgent
import com.tt.ek.settings.SettingsApi

import org.json.JSONException
import org.json.JSONObject

class DefaultSettingsFetcher : b {

    // Built-in default settings payload
    private val defaultSettingsJson =
            "{\"resource_entry_config\":{\"paper\":0,\"enable\":0,\"book\":0},\"stream_inspire_config\":{\"enable\":0},\"money_incentive_config\":{\"enable\":0},\"money_incentive_config_ios\":{\"enable\":0},\"home_grid_config\":[\"learning\",\"class_manager\",\"stream_guide\",\"helper\"],\"home_grid_config_2\":[\"mini_answer_sheet\",\"english_correct\",\"class_manager\",\"smart_correct\",\"learning_report\",\"helper_center\"],\"laboratory_enter\":[],\"onekey_login_config\":{\"cm_config\":{\"timeout_sec\":3,\"need_data\":0,\"is_enable\":0},\"cu_config\":{\"timeout_sec\":3,\"need_data\":0,\"is_enable\":0},\"ct_config\":{\"timeout_sec\":3,\"need_data\":0,\"is_enable\":0}}}"

    /**
     * Any exception, including the one thrown by the non-null assertion on the Retrofit service,
     * is caught below and logged, so callers always receive a result object.
     */
    override fun S(): c {
        val settingsResponse = c()
        try {
            // With no network, no request is made and the empty result is returned.
            if (!NetworkUtils.j(App.sApp)) {
                return settingsResponse
            }
            val api = apiRetrofit
                .e(
                    SettingsApi::class.java
                )!!
            val installId = TeaAgent.getInstallId()
            val deviceId = TeaAgent.getServerDeviceId()
            // A null reply body becomes the empty string, which then goes through m.d before any
            // parsing.
            var responseJsonStr = ""
            val resultStr = api.QuerySettings(
                "2992",
                installId,
                deviceId ?: "",
                App.sApp
                    .channel,
                "android",
                "156",
                com.bytedance.news.common.settings.api.i.a.b(App.sApp)
                    .a()
            )
                .T()
                .a() as String?
            if (resultStr != null) {
                responseJsonStr = resultStr
            }
            Logger2.log("response=$responseJsonStr")
            if (m.d(responseJsonStr)) {
                return settingsResponse
            }
            val jsonObject = JSONObject(responseJsonStr)
            // The parsed object goes through this check before any field is read; when the check
            // fails, nothing is copied into the result.
            if (!com.bytedance.sdk.account.utils.a.r(jsonObject)) {
                return settingsResponse
            }
            val data = jsonObject.optJSONObject("data")
            // A missing data or settings object gives a SettingsData built from null rather than
            // an error.
            val settings = SettingsData(
                data?.optJSONObject(
                    "settings"
                ), null
            )
            settingsResponse.b = settings
            settingsResponse.c = data?.optJSONObject(
                "vid_info"
            )
            settingsResponse.d = data?.optString("ctx_infos")
            settingsResponse.a = true
        } catch (e: JSONException) {
            Logger2.log("JSONException error=$e")
        } catch (e: Throwable) {
            Logger2.log("Throwable error=$e")
        }
        return settingsResponse
    }


}
