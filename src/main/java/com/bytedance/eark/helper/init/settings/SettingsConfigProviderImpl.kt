/*
 * Supplies the settings framework with its configuration. getConfig builds a Config from the
 * application, a DefaultSettingsFetcher, a SettingsLogger and a flag for whether this is the main
 * process. getLazyConfig builds a SettingsConfig named "156". Each method wraps its work in a
 * Tracer.begin and Tracer.end pair.
 */
package com.bytedance.eark.helper.init.settings

import com.bytedance.eark.helper.App
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.Config
import com.bytedance.news.common.settings.SettingsConfig
import com.bytedance.news.common.settings.SettingsConfigProvider
import com.bytedance.services.apm.api.IEnsure
import foundation.common.base.perf.trace.core.Tracer
import foundation.common.base.system.process.ProcessChecker

class SettingsConfigProviderImpl : SettingsConfigProvider {
    override fun getConfig(): Config {
        Tracer.begin("SettingsManagerInitializer.init();")
        val isMainProcess: Boolean =
            ProcessChecker.isMainProcess(
                App.sApp
            )
        val pili_settings_builder: Config.Builder =
            Config.Builder()
        pili_settings_builder.b(
            App.sApp
        )
        // Each call creates a new fetcher and logger, so Config objects share no fetcher or logger
        // state.
        pili_settings_builder.d(DefaultSettingsFetcher())
        pili_settings_builder.e(SettingsLogger())
        pili_settings_builder.c(isMainProcess)
        val settingsConfig: Config =
            pili_settings_builder.a()
        Tracer.end()
        return settingsConfig
    }

    override fun getLazyConfig(): SettingsConfig {
        Tracer.begin("SettingsManagerInitializer.getLazyConfig();")
        // If building the name throws, the error is reported through IEnsure when that service is
        // registered, and the name falls back to "0".
        val start: String = try {
            156.toString()
        } catch (e: Exception) {
            val ensure = ServiceManager.getService(IEnsure::class.java)
            ensure?.ensureNotReachHere(e, "getLazyConfig")
            e.printStackTrace()
            "0"
        }
        val lazyConfigBuilder = SettingsConfig.Builder()
        lazyConfigBuilder.setName(start)
        val lazyConfig: SettingsConfig = lazyConfigBuilder.build()
        Tracer.end()
        return lazyConfig
    }
}
