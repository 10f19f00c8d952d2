/*
 * Restarts push whenever AppLog reports a config change. Both the local and the remote update
 * callbacks submit a task through c, which ends in refresh and PushManager.startPush.
 * handleConfigUpdate drops the settings. The companion's single instance is the object to
 * register.
 */
package com.bytedance.eark.helper.init

import com.bytedance.common.utility.p.c
import com.ss.android.common.applog.AppLog
import org.json.JSONObject

/**
 * 监听 AppLog 配置更新
 */
class AppLogConfigListener : AppLog.ConfigUpdateListenerEnhanced {
    override fun onConfigUpdate() {
        c.submitRunnable { postConfigRefresh(this) }
    }

    override fun onRemoteConfigUpdate(isHeadFinish: Boolean) {
        // isHeadFinish is not read, so every remote update, like every local one, calls startPush
        // again.
        c.submitRunnable { postRemoteConfigRefresh(this) }
    }

    override fun handleConfigUpdate(settings: JSONObject?) {
        //ignore
    }

    private fun refresh() {
        PushManager.startPush()
    }

    companion object {
        @JvmStatic
        val instance: AppLogConfigListener = AppLogConfigListener()

        private fun postConfigRefresh(appLogConfigListener: AppLogConfigListener) {
            appLogConfigListener.refresh()
        }

        private fun postRemoteConfigRefresh(appLogConfigListener: AppLogConfigListener) {
            appLogConfigListener.refresh()
        }
    }
}
