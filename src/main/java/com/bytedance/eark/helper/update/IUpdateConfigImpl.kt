/*
 * Implements IUpdateConfig. getUpdateConfig assembles, through the builder from i.b(), an
 * AppCommonContext adapter, a forced-exit callback, a status icon, a file provider authority and a
 * kept r object. The adapter reads versions from AppVersionHolder, the context and channel from
 * App.sApp, and the device id from TeaAgent, and returns fixed values for the rest. The r object
 * survives between calls, so each call stores the current activity in its a field and lengthens
 * its b interval.
 */
package com.bytedance.eark.helper.update

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.eark.helper.App
import com.bytedance.eark.helper.init.AppVersionHolder
import com.bytedance.eark.helper.ui.base.BaseActivity
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.common.applog.TeaAgent
import com.ss.android.update.IUpdateConfig
import com.ss.android.update.d_2
import com.ss.android.update.i
import com.ss.android.update.r
import com.ss.ttm.port.R

class IUpdateConfigImpl : IUpdateConfig {

    private val TAG = "IUpdateHostConfigImpl"
    /**
     * This is created on the first getUpdateConfig call and then kept, so the b value below builds
     * up across calls on the same instance.
     */
    private var updateStrategyInfo: r? = null

    /**
     * Each getter reads App.sApp or AppVersionHolder when it is called rather than storing values
     * up front.
     */
    private val appContext: AppCommonContext = object : AppCommonContext {
        override fun getContext(): Context {
            return App.sApp
        }

        override fun getUpdateVersionCode(): Int {
            return AppVersionHolder.getAppVersion().updateVersion

        }

        override fun getAppName(): String {
            return "ark教师端"
        }

        override fun getChannel(): String {
            return App.sApp.channel
        }

        override fun getVersion(): String {
            return AppVersionHolder.getAppVersion().versionName
        }

        override fun getVersionCode(): Int {
            return AppVersionHolder.getAppVersion().versionCode
        }

        override fun getAid(): Int {
            return 2992
        }

        override fun getSdkAppId(): String? {
            return ""
        }

        override fun getManifestVersion(): String {
            return "1.5.6"
        }

        override fun getManifestVersionCode(): Int {
            // This reports the same value as getVersionCode.
            return AppVersionHolder.getAppVersion().versionCode
        }

        override fun getAbClient(): String {
            return "0"
        }

        override fun getAbFeature(): String? {
            return null
        }

        override fun getAbVersion(): String? {
            return null
        }

        override fun getAbGroup(): String? {
            return null
        }

        override fun getAbFlag(): Long {
            return 0
        }

        override fun getFeedbackAppKey(): String {
            return ""
        }

        override fun getDeviceId(): String {
            // Falls back to an empty string when TeaAgent returns null.
            return TeaAgent.getServerDeviceId() ?: ""
        }

        override fun getTweakedChannel(): String {
            // channel resolves to this adapter's own getChannel, so it always equals
            // App.sApp.channel.
            return channel
        }

        override fun getStringAppName(): String {
            // context resolves to getContext, so the string is read from App.sApp's resources. R
            // here is the imported com.ss.ttm.port.R.
            val appName = context.resources.getString(R.string.app_name)
            return appName
        }

    }


    /**
     * The lambda gets a Context and sends exitAction locally, which finishes each BaseActivity and
     * MainActivity whose receiver is still registered.
     */
    private val forceExit = d_2 {
        LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(BaseActivity.exitAction))
    }

    override fun getUpdateConfig(): i {
        // status_icon_l is used on API 21 and above, and status_icon below that.
        val iconResId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            com.bytedance.android.service.manager.R.drawable.status_icon_l
        } else {
            com.bytedance.android.service.manager.R.drawable.status_icon
        }
        val packageName: String = App.sApp.packageName
        // The package name plus ".fileprovider": a package name p gives "p.fileprovider".
        val provideName = "$packageName.fileprovider"
        if (updateStrategyInfo == null) {
            updateStrategyInfo = r()
        }
        // This is reassigned on every call, so a holds whichever activity is current now, or null
        // when currentActivity is null.
        updateStrategyInfo?.a = App.sApp.currentActivity?.get()

        updateStrategyInfo?.let {
            // b is in milliseconds. The first call sets it to 86,400,000 (1 day). Each later call
            // doubles it, capped at 6 days, giving 1d, 2d, 4d, and then 6d from then on.
            if (it.b <= 0) {
                it.b = 24 * 60 * 60 * 1000L
            } else {
                if (it.b >= 6 * 24 * 60 * 60 * 1000L) {
                    it.b = 24 * 6 * 60 * 60 * 1000L
                } else {
                    it.b = minOf(it.b * 2, 6 * 24 * 60 * 60 * 1000L)
                }
            }
        }
        // The chain hands over the context adapter, exit callback, icon, authority and r object,
        // then calls i(false) before h() builds the result.
        val builder = i.b()
        builder.j(appContext)
            .l(forceExit)
            .m(iconResId)
            .k(provideName)
            .n(updateStrategyInfo)
            .i(false)
        // A new i is built on every call, but each one carries the same updateStrategyInfo object.
        val updateConfig: i = builder.h()
        return updateConfig
    }
}
