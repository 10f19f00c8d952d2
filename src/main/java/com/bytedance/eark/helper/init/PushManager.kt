/*
 * initPush must run before startPush, since startPush returns early while listener is null.
 * startPush also waits for a non-empty server device id and skips an id it has already started
 * with, recording the new one in startedDeviceId before logging. onProcessStart only logs the
 * notification's group and message ids.
 */
package com.bytedance.eark.helper.init

import android.content.Context
import com.bytedance.common.utility.Logger
import com.ss.android.common.applog.TeaAgent

/**
 * 推送管理：initPush 在进程启动时登记监听（NoOpPushListener）；startPush 在 AppLog 配置更新、拿到
 * device id 之后启动推送；onProcessStart 处理从通知点开的消息。
 */
object PushManager {
    private const val TAG = "PushManager"

    @Volatile
    var listener: com.bytedance.push.r.a? = null
        private set

    /** 已用来启动推送的 device id，换 id 后重新启动 */
    @Volatile
    var startedDeviceId: String? = null
        private set

    fun initPush() {
        listener = NoOpPushListener.INSTANCE
    }

    fun startPush() {
        val deviceId = TeaAgent.getServerDeviceId()
        if (listener == null || deviceId.isNullOrEmpty() || deviceId == startedDeviceId) {
            return
        }
        startedDeviceId = deviceId
        Logger.d(TAG, "startPush did=$deviceId")
    }

    fun onProcessStart(context: Context, groupId: Long, msgId: Long) {
        Logger.d(TAG, "push click from=$groupId msgId=$msgId")
    }
}
