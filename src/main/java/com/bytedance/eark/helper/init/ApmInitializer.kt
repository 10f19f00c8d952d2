/*
 * Sets up the APM package and the Npth crash SDK at startup, giving both the app id 2992 and
 * version 1.5.6 / 156. init keeps a fixed order: the APM side gets the context, then its built
 * configuration, and only then are EnsureReporter and agile logging wired. After that Npth starts
 * and receives build-info headers. CrashParamsProvider and ApmParamsProvider are held by those
 * SDKs and queried later, so session and user ids reflect the moment of each query, not init.
 */
package com.bytedance.eark.helper.init

import android.content.Context
import com.bytedance.apm.a
import com.bytedance.apm.config.c
import com.bytedance.apm.core.b
import com.bytedance.crash.Npth
import com.bytedance.eark.helper.App
import com.bytedance.eark.helper.EnvConfig
import com.bytedance.eark.helper.NetType
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.account.helper.AccountSdkHelper
import com.bytedance.services.apm.api.EnsureReporter
import com.bytedance.services.apm.api.IEnsure
import com.ss.alog.middleware.AgileLogService
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject

object ApmInitializer {
    fun init(context: Context) {
        a.a().b(context)
        val configBuilder = c.a()
        JSONObject().put("aid", 2992)
        // The device id is read from TeaAgent once, at this call, and is not refreshed by this
        // code.
        configBuilder.i(TeaAgent.getServerDeviceId())
        // 2992, "1.5.6" and "156" match the aid, app_version and version_code in
        // CrashParamsProvider and the defaults in AppVersionHolder, so change them together.
        configBuilder.a(2992)
        configBuilder.b("1.5.6")
        configBuilder.m("156")
        configBuilder.g("prod")
        configBuilder.d(true)
        configBuilder.c(true)
        configBuilder.h(100)
        configBuilder.e(2500)
        configBuilder.n(true)
        configBuilder.j(ApmParamsProvider())
        // configBuilder.f() produces the value handed over here, so any setter called after this
        // line would not reach it.
        a.a().c(configBuilder.f())
        // With the APM SDK started, not-reach-here reports go to its IEnsure and AlogFacade logs
        // through the agilelogger.
        EnsureReporter.setEnsure(ServiceManager.getService(IEnsure::class.java))
        AgileLogService.install()

        // Passes the application context rather than the context given to init.
        Npth.k(context.applicationContext, CrashParamsProvider(), true, true, true)
        val header: MutableMap<String, String> = HashMap()
        header["apkBuildTime"] = "Time-2022-12-06-15"
        header["branch"] = "master"
        header["shortCommit"] = "0a4cf8d"
        header["lastCommitDateTime"] = "'CiRobot'"
        // isProd is "true" only when EnvConfig.netType is NetType.PROD; BOE or any other type
        // gives "false".
        header["isProd"] = (EnvConfig.netType == NetType.PROD).toString()
        header["isDebug"] = "false"
        Npth.e(header)
    }

    /**
     * Common params mirror the APM configuration except update_version_code, which comes from
     * AppVersionHolder, so the first query triggers its load.
     */
    class CrashParamsProvider : com.bytedance.crash.e_2 {
        override fun getCommonParams(): Map<String, Any?> {
            val data: MutableMap<String, Any?> =
                LinkedHashMap()
            data["aid"] = 2992
            data["update_version_code"] = AppVersionHolder.getAppVersion().updateVersion
            data["version_code"] = 156
            data["app_version"] = "1.5.6"
            data["channel"] = "android_default"
            return data
        }

        override fun getSessionId(): String {
            // A sessionId of 0 or below counts as no session: 0 gives "", 42 gives "42".
            return if (SessionHolder.sessionId > 0) SessionHolder.sessionId.toString() else ""
        }

        override fun getDeviceId(): String? {
            return TeaAgent.getServerDeviceId()
        }

        override fun getUserId(): Long {
            // Any Exception from the account SDK is printed and turned into user id 0, so it does
            // not reach the crash SDK.
            return try {
                AccountSdkHelper.getSessionService(App.sApp).userId
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                0
            }
        }

        /**
         * A new empty map here and a new empty list in a() mean nothing extra is supplied.
         */
        override fun b(): Map<String, Int> {
            return LinkedHashMap()
        }

        override fun a(): List<String> {
            return ArrayList()
        }
    }

    /**
     * Same session rule as CrashParamsProvider, but a() has no try/catch, so an exception from the
     * account SDK propagates to its caller.
     */
    class ApmParamsProvider : b {
        override fun getSessionId(): String? {

            return if (SessionHolder.sessionId > 0) SessionHolder.sessionId.toString() else ""
        }

        override fun getCommonParams(): Map<String, String> {
            return LinkedHashMap()
        }

        override fun a(): Long {
            return AccountSdkHelper.getSessionService(App.sApp).userId
        }
    }
}
