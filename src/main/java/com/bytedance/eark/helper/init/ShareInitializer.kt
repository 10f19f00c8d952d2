package com.bytedance.eark.helper.init

import android.app.Application
import com.bytedance.eark.helper.EnvConfig
import com.bytedance.eark.helper.NetType
import com.bytedance.eark.helper.share.ShareUiFactory

/**
 * <p>
 * 描述：分享初始化相关
 * <p>
 */
object ShareInitializer {

    /**
     * a.c receives the application before the config built below is passed to a.b with it.
     */
    fun init(application: Application) {
        com.bytedance.ug.sdk.share.a.c(application)

        // Every setter runs before builder.a() builds the config.
        val builder = com.bytedance.ug.sdk.share.b.b.s.b()
        builder.b(ShareConfig())
        builder.g(ShareConfigProvider())
        builder.i(ShareHttpClient())
        builder.f(ShareImageLoader())
        builder.e(ShareFileDownloader(application))
        builder.j(ShareUiFactory())
        // True only when EnvConfig.netType is BOE.
        builder.c(EnvConfig.netType == NetType.BOE)
        builder.d(false)
        builder.h(false)
        com.bytedance.ug.sdk.share.a.b(application, builder.a())
    }

}
