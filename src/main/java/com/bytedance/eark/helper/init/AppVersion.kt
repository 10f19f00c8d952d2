package com.bytedance.eark.helper.init

/**
 * 应用版本信息
 * @property versionCode 版本号
 * @property versionName 版本名称
 * @property ssVersionCode SS 版本号
 * @property ssVersionName SS 版本名称
 * @property updateVersion 更新版本
 */
data class AppVersion(
    val versionCode: Int,
    val versionName: String,
    val ssVersionCode: Int,
    val ssVersionName: String,
    val updateVersion: Int
)
