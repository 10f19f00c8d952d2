/*
 * init registers BoeBypassConfig only when EnvConfig.netType is BOE; for any other net type it
 * does nothing.
 */
package com.bytedance.eark.helper.init

import com.bytedance.eark.helper.App
import com.bytedance.eark.helper.EnvConfig
import com.bytedance.eark.helper.NetType

/**
 * TTNet 配置：BOE 环境下安装不走 BOE 的域名白名单。
 */
object TtNetConfigurator {
    fun init(app: App) {
        if (EnvConfig.netType == NetType.BOE) {
            BoeBypassConfig.register()
        }
    }
}
