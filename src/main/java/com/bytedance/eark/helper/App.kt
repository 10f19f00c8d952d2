/*
 * Application class that sets up the app's SDKs and tracks which activities are resumed. onCreate
 * stores the instance in sApp, may load the cached network environment, runs the component setup
 * and registers lifecycle callbacks; the larger SDK set waits until a caller invokes initSdk. The
 * isSdkInitialized flag gates the analytics calls in the lifecycle callbacks, and activityStack
 * drives a foreground broadcast on resume. channel resolves the distribution channel from two
 * sources, with a fixed fallback.
 */
package com.bytedance.eark.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.bytedance.common.utility.Logger
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.crash.w.l.b
import com.bytedance.eark.helper.common.ChannelProperties
import com.bytedance.eark.helper.common.Logger2
import com.bytedance.eark.helper.init.ApmInitializer
import com.bytedance.eark.helper.init.AppLogConfigListener
import com.bytedance.eark.helper.init.DialogConfigurator
import com.bytedance.eark.helper.init.NetworkInitializer
import com.bytedance.eark.helper.init.PushManager
import com.bytedance.eark.helper.init.SdkInitializer
import com.bytedance.eark.helper.init.ShareInitializer
import com.bytedance.eark.helper.init.TTWebViewInitializer
import com.bytedance.eark.helper.init.TtNetConfigurator
import com.bytedance.eark.helper.init.UpdateConfigurator
import com.bytedance.eark.helper.init.VesselInitializer
import com.bytedance.eark.helper.init.WsChannelInitializer
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.bytedance.reader_apk.c
import com.bytedance.sdk.account.helper.AccountSdkHelper
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import io.flutter.app.FlutterApplication
import java.lang.ref.WeakReference

class App : FlutterApplication() {
  /**
   * One entry is appended per resume, so the same activity can appear several times; entries go
   * only when that activity is destroyed, and weak references do not keep activities from being
   * collected.
   */
  val activityStack: ArrayList<WeakReference<Activity>> = ArrayList()
  /**
   * Points at the last resumed activity; after a pause its referent is cleared, so get() returns
   * null until the next resume.
   */
  var currentActivity: WeakReference<Activity>? = null

  /**
   * Set inside initSdk; the lifecycle callbacks skip analytics calls while it is false.
   */
  var isSdkInitialized = false
    private set

  companion object {
    /**
     * Assigned at the start of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sApp: App
  }

  override fun onCreate() {
    super.onCreate()
    // Must come before loadNetTypeFromCache, which reads preferences through sApp.
    sApp = this

    if (!EnvConfig.isDebugMode) {
      // 从本地缓存加载网络环境配置
      EnvConfig.loadNetTypeFromCache()
    }
    
    initComponents()
    registerLifecycleCallbacks()
  }

  /**
   * 初始化各 SDK
   */
  public fun initSdk() {
    // Repeat calls return here once the flag has been set further down.
    if(isSdkInitialized) return;
    Log.e("test--", "initSDK")
    
    // The disk cache config is attached to the pipeline builder before Fresco.initialize, which
    // takes the finished config in one call.
    val picadd = ImagePipelineConfig.newBuilder(this)
    val configBuilder = DiskCacheConfig.newBuilder(this)
    configBuilder.setCacheEventListener(f.h.a.i.a.h())
    picadd.setMainDiskCacheConfig(configBuilder.build())
    Fresco.initialize(this, picadd.build())
    com.bytedance.common.utility.j.h(com.bytedance.article.common.network.a())
    WsChannelInitializer.init(this)
    NetworkInitializer.init()
    com.valneren.flutter.registry.ServiceRegistry.getInstance().register(
      com.valneren.flutter.networkprotocol.b.SERVICE_KEY, com.bytedance.eark.helper.network.NetworkFactory(this))
    val initiator = sApp
    // Builds the RPC config, then initialises RpcService with it and the App instance.
    val initiatorConfigBuilder = com.bytedance.rpc.RpcService.newConfigBuilder()
    initiatorConfigBuilder.setBaseUrl("https://apis.backend.example")
    initiatorConfigBuilder.setRequestGzip(false)

    com.bytedance.rpc.RpcService.init(initiator, initiatorConfigBuilder.build())
    isSdkInitialized = true;
    AppLog.setSwitchToBdtracker(true)
    SdkInitializer.init(this)
    ApmInitializer.init(this)
    ShareInitializer.init(this)
    TeaAgent.setConfigUpdateListener(AppLogConfigListener.instance)
  }

  /**
   * Returns the App itself, so the application context can be cast to App.
   */
  override fun getApplicationContext(): Context {
    return this
  }

  /**
   * 初始化所有组件
   */
  private fun initComponents() {
    TTWebViewInitializer.init(this)

    TtNetConfigurator.init(this)

    DialogConfigurator.configure()

    PushManager.initPush()

    VesselInitializer.initVessel2(this)

    UpdateConfigurator.registerCustomDialog()

    b.L()
  }

  /**
   * 注册Activity生命周期回调
   */
  private fun registerLifecycleCallbacks() {
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
          // Analytics hooks run only after initSdk; any exception they throw is swallowed so the
          // callback still returns normally.
          if(isSdkInitialized) TeaAgent.onActivityCreate(activity)
        } catch (e: Exception) {
        }
      }

      // Compares referents, so every duplicate entry for this activity is removed, while entries
      // whose activity was already collected stay.
      override fun onActivityDestroyed(activity: Activity) {
        // 移除所有引用了该activity的WeakReference
        activityStack.removeAll { it.get() == activity }
      }

      // clear() empties the shared WeakReference, not the field, so currentActivity stays non-null
      // but get() yields null.
      override fun onActivityPaused(activity: Activity) {
        // 当Activity暂停时，清除当前Activity引用
        currentActivity?.clear()

        try {
          if(isSdkInitialized) TeaAgent.onPause(activity)
        } catch (e: Exception) {
        }
      }

      // Fires when the resumed activity equals the latest entry: A resumes ([A]), pauses, resumes
      // again, so a broadcast is sent and the list becomes [A, A]; if B resumed in between, the
      // latest entry is B and nothing is sent.
      override fun onActivityResumed(activity: Activity) {
        // 前后台切换监听
        if (activityStack.getOrNull(activityStack.lastIndex)?.get() == activity) {
          val intent = Intent()
          intent.action = "com.frontBack.local"
          intent.putExtra("isFront", true)

          Logger.d("AppLogInit", "触发channel")

          // Delivered only inside this process; receivers of action com.frontBack.local read the
          // isFront extra.
          LocalBroadcastManager.getInstance(sApp).sendBroadcast(intent)
          Logger.d("AppLogInit", "从后台切换到前台")
        }

        // Appended after the check so the comparison above sees the previous resume.
        activityStack.add(WeakReference<Activity>(activity))
        // 更新当前Activity引用
        currentActivity = WeakReference(activity)


        try {
          if(isSdkInitialized)TeaAgent.onResume(activity)
        } catch (e: Exception) {
        }
      }

      override fun onActivityStarted(activity: Activity) {}
      override fun onActivityStopped(activity: Activity) {}
      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    })
  }

  public override fun onTerminate() {
    super.onTerminate()
    AccountSdkHelper.release()
  }

  /**
   * Recomputed on each read. Step one returns only a non-empty value, which makes the !! below
   * safe; step two returns whatever the properties give, an empty string included, so local_test
   * comes back only when both steps throw.
   */
  val channel: String
    get() {
      // 1. 尝试从 APK 渠道包读取
      try {
        val channel = c.b(this)
        if (channel.isNullOrEmpty().not()) {
          Logger2.log("channel is $channel")
          return channel!!
        }
      } catch (e: Exception) {
        Logger2.log("channel is ex$e")
      }

      // 2. fallback: 读取 meta_umeng_channel
      try {
        val channel =
          ChannelProperties.getInstance(this).getString("meta_umeng_channel", "")
        Logger2.log("channel is $channel")
        return channel
      } catch (e: Exception) {
        Logger2.log("again channel is ex$e")
      }

      // 3. 若都失败，返回默认值
      return "local_test"
    }
}
