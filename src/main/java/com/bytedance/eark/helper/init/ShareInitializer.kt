/*
 * Sets up the share SDK with two calls on com.bytedance.ug.sdk.share.a: c with the application
 * first, then b with a config bundling this app's app info, remote config, network client, image
 * downloader, dispatcher and UI factory.
 */
package com.bytedance.eark.helper.init

import android.app.Application
import com.bytedance.eark.helper.EnvConfig
import com.bytedance.eark.helper.NetType
import com.bytedance.eark.helper.share.ShareUiFactory
import com.bytedance.ug.sdk.share.host.depend.ShareInitConfig

/**
 * <p>
 * 描述：分享初始化相关
 * <p>
 */
object ShareInitializer {

    fun init(application: Application) {
        com.bytedance.ug.sdk.share.a.c(application)

        val builder = ShareInitConfig.builder()
        builder.setAppInfo(ShareConfig())
        builder.setRemoteConfig(ShareConfigProvider())
        builder.setNetworkClient(ShareHttpClient())
        builder.setImageDownloader(ShareImageLoader())
        builder.setShareDispatcher(ShareFileDownloader(application))
        builder.setUiProvider(ShareUiFactory())
        // Debug is on only for NetType.BOE, and the config-loaded and panel flags are both set to
        // false.
        builder.setDebug(EnvConfig.netType == NetType.BOE)
        builder.setConfigLoaded(false)
        builder.setPanelEnabled(false)
        com.bytedance.ug.sdk.share.a.b(application, builder.build())
    }

}
