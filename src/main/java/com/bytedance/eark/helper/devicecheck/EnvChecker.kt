/*
 * Answers true or false straight from NetworkUtils.isNetworkAvailable for the given context,
 * adding no checks of its own.
 */
package com.bytedance.eark.helper.devicecheck

import android.content.Context
import com.bytedance.common.utility.NetworkUtils

/**
 * 设备环境检查（connective）：当前是否有可用网络。
 */
object EnvChecker {
    fun check(context: Context): Boolean {
        return NetworkUtils.isNetworkAvailable(context)
    }
}
