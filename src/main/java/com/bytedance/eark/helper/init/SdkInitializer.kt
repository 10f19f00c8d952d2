package com.bytedance.eark.helper.init

import com.bytedance.eark.helper.App
import com.ss.android.common.applog.TeaAgent

/**
 * AppLog (TeaAgent) 初始化：用户同意隐私协议后由 App.initSdk 调用，之后才能读到 device id / install id。
 */
object SdkInitializer {
    private const val AID = "2992"

    fun init(app: App) {
        TeaAgent.init(app, AID, app.channel)
        // 新会话从 AppLog 启动时刻开始
        SessionHolder.sessionId = System.currentTimeMillis()
    }
}
