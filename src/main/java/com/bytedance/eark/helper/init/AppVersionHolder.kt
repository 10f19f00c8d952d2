/*
 * Builds the AppVersion once and caches it. getAppVersion returns the volatile cache when it is
 * set; otherwise it calls loadAppVersion under the object's lock, which checks the cache again so
 * concurrent first calls load only once. versionCode and versionName are fixed, while the SS and
 * update values are read by key through a.b and a.a, each with its own fallback.
 */
package com.bytedance.eark.helper.init

import android.content.Context
import com.bytedance.common.utility.o.a
import com.bytedance.eark.helper.App

/**
 * 应用版本信息持有者
 *
 * 职责：
 * - 提供对应用版本信息的单例访问
 * - 负责缓存和管理 AppVersion 实例
 */
object AppVersionHolder {

    /**
     * 获取应用版本信息，如果缓存不存在则先加载
     */
    fun getAppVersion(): AppVersion {
        // Uses App.sApp, so the first call must come after that field is assigned.
        return cachedVersion ?: loadAppVersion(App.sApp).also { cachedVersion = it }
    }

    /**
     * 缓存的应用版本信息
     */
    @Volatile
    private var cachedVersion: AppVersion? = null

    /**
     * 加载应用版本信息的具体实现
     * @param context 上下文
     * @return 应用版本信息
     */
    @Synchronized
    private fun loadAppVersion(context: Context): AppVersion {
        // 双重检查锁定，避免重复加载
        cachedVersion?.let { return it }

        val ssVersionName = try {
            val versionStr = a.b(context.applicationContext, "SS_VERSION_NAME")
            // A null or empty name falls back to "1.5.6", and so does any exception.
            if (versionStr.isNullOrEmpty()) "1.5.6" else versionStr
        } catch (e: Exception) {
            "1.5.6"
        }

        val ssVersionCode = try {
            val versionStr = a.a(context.applicationContext, "SS_VERSION_CODE")
            // -1 and 0 both count as absent: 0 gives 156, while 160 stays 160.
            if (versionStr == -1 || versionStr == 0) 156 else versionStr
        } catch (e: Exception) {
            156
        }

        val updateVersion = try {
            // Unlike SS_VERSION_CODE, the value is kept as returned, even -1 or 0; only an
            // exception yields 0.
            a.a(context.applicationContext, "UPDATE_VERSION")
        } catch (e: Exception) {
            0
        }

        val appVersion = AppVersion(
            versionCode = 156,
            versionName = "1.5.6",
            ssVersionCode = ssVersionCode,
            ssVersionName = ssVersionName,
            updateVersion = updateVersion
        )

        return appVersion
    }
}
