/*
 * requestMetasec reads both AppLog ids on each call and returns early if either is null or empty.
 * The pair is joined as deviceId/installId, e.g. 123/456, and is logged only when that string
 * differs from reportedIds, which then keeps it.
 */
package com.bytedance.eark.helper.init

import com.bytedance.common.utility.Logger
import com.ss.android.common.applog.TeaAgent

/**
 * 安全 SDK 上报：device id 与 install id 都拿到后上报一次（换 id 后再报）。
 */
object MetasecManager {
    @Volatile
    private var reportedIds: String? = null

    fun requestMetasec() {
        val deviceId = TeaAgent.getServerDeviceId()
        val installId = TeaAgent.getInstallId()
        if (deviceId.isNullOrEmpty() || installId.isNullOrEmpty()) {
            return
        }
        val ids = "$deviceId/$installId"
        if (ids == reportedIds) {
            return
        }
        reportedIds = ids
        Logger.d("Metasec", "report did=$deviceId iid=$installId")
    }
}
