package com.bytedance.eark.helper.init

/**
 * 当前会话 id，供 APM / 崩溃上报读取。SdkInitializer 在 AppLog 启动时写入；0 表示尚无会话。
 */
object SessionHolder {
    @JvmStatic
    @Volatile
    var sessionId: Long = 0
}
