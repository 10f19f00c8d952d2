/*
 * Holds the build's debug and environment flags and the current network environment, which starts
 * from isBoeMode and can be replaced from the Flutter-side cache.
 */
package com.bytedance.eark.helper

import android.content.Context
import com.bytedance.common.utility.Logger

object EnvConfig {
  val isDebugMode = true
  val isBoeMode = false

  var netType: NetType = if (isBoeMode) NetType.BOE else NetType.PROD
    private set

  fun loadNetTypeFromCache() {
    // 读取 Flutter 端缓存的环境设置，1 表示 BOE，其余为 PROD
    val sharedPreferences =
      App.sApp.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
    // A missing key reads as 2, which, like any value but 1, gives PROD.
    val netType = sharedPreferences.getLong("flutter.sys.isDisplayBoeToOnline", 2)
    
    Logger.d("switch_env, cache netType = $netType")
    this.netType = if (netType == 1L) {
      NetType.BOE
    } else {
      NetType.PROD
    }
  }
}
