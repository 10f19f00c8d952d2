/*
 * Keeps one Flutter engine per view token. It creates the engine, registers plugins and starts the
 * Dart entrypoint, either right away or after a delay when pre-creating on a busy main thread. It
 * records which pages use each token's engine. When the last page is destroyed, it schedules the
 * engine's destruction after a configurable retain time on the main-looper handler, and a later
 * obtainFlutterEngine for the same token cancels that pending destruction. Registered listeners
 * are told about every engine created and every engine destroyed through this class.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.m;
import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.bridge.VesselPluginHolder;
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.RouteDestroyConfig;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;
import com.bytedance.flutter.vessel.utils.MessageLooperUtils;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.ThreadUtil;
import com.bytedance.flutter.vessel.utils.TraceUtils;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FlutterEngineManager {
  /**
   * Bit flags OR-ed into the int passed to the flag-taking engine constructor; for example,
   * preload plus multi-channel gives 1 | 4 = 5.
   */
  static final int FLAG_ENGINE_PRELOAD = 1;
  static final int FLAG_ENGINE_DISABLE_ACCESSIBILITY = 2;
  static final int FLAG_ENGINE_MULTI_CHANNEL = 4;

  /**
   * Holder idiom: the nested class is initialized on the first getInstance call, so the single
   * instance is created lazily and only once.
   */
  private static class Instance {
    private static FlutterEngineManager sInstance = new FlutterEngineManager();
  }

  public static FlutterEngineManager getInstance() {
    return Instance.sInstance;
  }

  /**
   * Delayed engine-destroy messages go through this main-looper handler, each tagged with its
   * token's object so they can be cancelled as a group.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private final Map<String, FlutterEngine> mFlutterEngines = new HashMap<>();
  private final Map<FlutterEngine, PluginRegistry> mPluginRegistrys = new HashMap<>();
  /**
   * Maps a view token to the page names currently using its engine. An empty set means no page
   * holds the engine.
   */
  private final Map<String, Set<String>> mTokenToPageMap = new HashMap<>();
  /**
   * One identity object per view token, used as the handler message token. Entries are created on
   * demand and never removed, so the same object is returned for every later lookup.
   */
  private final Map<String, Object> mTokens = new HashMap<>();

  private final List<RouteAppPlugin.IFlutterEngineListener> mIFlutterEngineListeners = new LinkedList<>();

  public void addFlutterEngineListener(RouteAppPlugin.IFlutterEngineListener listener) {
    mIFlutterEngineListeners.add(listener);
  }

  private Object obtainToken(String viewToken) {
    if (mTokens.containsKey(viewToken)) {
      return mTokens.get(viewToken);
    } else {
      Object token = new Object();
      mTokens.put(viewToken, token);
      return token;
    }
  }

  public FlutterEngine createFlutterEngine(Context ctx, String viewToken, String bundleName, PluginRegisterCallback pluginRegisterCallback) {
    return createFlutterEngine(ctx, viewToken, bundleName, pluginRegisterCallback, false);
  }

  /**
   * Engine creation tries a constructor signature by reflection and falls back to the
   * five-argument public constructor if any exception occurs. In the int-flag path, preload
   * depends only on enableShellInitOpt; in the other paths it also requires isPreCreate. Shell
   * arguments from an Activity's intent are used only by the nine-argument reflective constructor.
   */
  public FlutterEngine createFlutterEngine(Context ctx, String viewToken, String bundleName, PluginRegisterCallback pluginRegisterCallback, boolean isPreCreate) {
    FlutterJNI flutterJNI = new FlutterJNI();
    String[] args = null;
    boolean isActivityContext = ctx instanceof Activity;
    if (isActivityContext) {
      Intent intent = ((Activity) ctx).getIntent();
      if (intent != null) {
        FlutterShellArgs flutterShellArgs = FlutterShellArgs.fromIntent(intent);
        args = flutterShellArgs.toArray();
      }
    }

    TraceUtils.traceBegin("really_engine_create");
    FlutterEngine flutterEngine = null;
    if (VesselEnvironment.isOneOneTwoVersion) {
      try {
        int flag = 0;
        if (VesselEnvironment.enableShellInitOpt) {
          flag |= FLAG_ENGINE_PRELOAD;
        }
        if (VesselEnvironment.disableAccessibility) {
          flag |= FLAG_ENGINE_DISABLE_ACCESSIBILITY;
        }
        if (VesselEnvironment.enableMultiChannel) {
          flag |= FLAG_ENGINE_MULTI_CHANNEL;
        }

        flutterEngine = FlutterEngine.class.getConstructor(Context.class, FlutterLoader.class, FlutterJNI.class, int.class).newInstance(ctx.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI, flag);
      } catch (Exception e) {
        flutterEngine = new FlutterEngine(ctx.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI, VesselEnvironment.enableShellInitOpt && isPreCreate, VesselEnvironment.disableAccessibility);
      }
    } else {
      try {
        flutterEngine = FlutterEngine.class.getConstructor(Context.class, FlutterLoader.class, FlutterJNI.class, PlatformViewsController.class, String[].class, boolean.class, boolean.class, boolean.class, boolean.class).newInstance(ctx.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI, new PlatformViewsController(), args, Boolean.FALSE, Boolean.FALSE, VesselEnvironment.enableShellInitOpt && isPreCreate, VesselEnvironment.disableAccessibility);
      } catch (Exception e) {
        flutterEngine = new FlutterEngine(ctx.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI, VesselEnvironment.enableShellInitOpt && isPreCreate, VesselEnvironment.disableAccessibility);
      }
    }
    TraceUtils.traceEnd("really_engine_create");

    // An engine made with an empty token is not tracked, so only destroyEngine(FlutterEngine) can
    // release it.
    if (!TextUtils.isEmpty(viewToken)) {
      mFlutterEngines.put(viewToken, flutterEngine);
    }

    // 注册
    TraceUtils.traceBegin("plugin_registry");
    // Milliseconds times 1000 gives a microsecond-scale start time for the native trace call.
    long beginTime = System.currentTimeMillis() * 1000;
    ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
    // The registry is stored so that doDestroyEngine can unregister it from AppLifecycleManager
    // and hand it to listeners.
    mPluginRegistrys.put(flutterEngine, shimPluginRegistry);
    if (pluginRegisterCallback != null) {
      pluginRegisterCallback.onPluginRegister(shimPluginRegistry);
      // The callback receives both overloads in turn: first with the registry alone, then with the
      // engine and the registry.
      pluginRegisterCallback.onPluginRegister(flutterEngine, shimPluginRegistry);

      VesselPluginHolder vesselPluginHolder = VesselBridgeManager.getVesselPluginHolder(shimPluginRegistry);
      if (vesselPluginHolder != null) {
        FlutterBridgeImpl flutterBridge = vesselPluginHolder.getFlutterBridge();
        // With an Activity context, the bridge is bound to that activity's content view; otherwise
        // it uses the global delegate.
        if (flutterBridge != null && isActivityContext) {
          Activity activity = (Activity) ctx;
          flutterBridge.delegate(activity, activity.findViewById(android.R.id.content));
        } else if (flutterBridge != null) {
          flutterBridge.delegateGlobal();
        }
      } else {
        Log.d("FlutterEngineManager", "create engine without VesselPluginHolder exist.");
      }
    }
    // Added to every engine, whether or not a plugin callback was given.
    flutterEngine.getPlugins().add(new TrickLifecyclePlugin());
    FlutterJNI.nativeTraceEngineInitApmStartAndEnd("plugin_registry", beginTime);
    TraceUtils.traceEnd("plugin_registry");

    // 通过反射更新FlutterJNI的native信息
    if (!TextUtils.isEmpty(viewToken)) {
      // Passes the bundle name to the native side through a reflective call, only for engines that
      // have a token.
      ReflectUtils.invokeMethod(FlutterJNI.class, "updateNative",
              new Class[] { String.class },
              new Object[] {bundleName},
              new Object[] {flutterJNI});
    }
    boolean needExecuteDartEntry = true;
    // 预创建时主线程繁忙则延迟执行dart entry
    if (isPreCreate && VesselEnvironment.enableDelayPreCreateEngine) {
      // If queued main-thread messages would keep the thread busy for more than 100 ms, the Dart
      // entry is deferred. The delay is capped at 5000 ms: for example, 300 gives a 300 ms post
      // and 8000 gives 5000.
      long delay = MessageLooperUtils.getPendingMessagesDelay(SystemClock.uptimeMillis());
      // 主线程100ms不能空闲，就延迟执行dart entry
      if (delay > 100) {
        ThreadUtil.sHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // The engine is looked up by token again because, during the delay, it may have been
            // destroyed (removed from the map) or already started by obtainFlutterEngine.
            FlutterEngine engine = mFlutterEngines.get(viewToken);
            // 延迟期间引擎可能已被销毁或已执行dart entry，所以需要check一下
            if (engine != null && engine.getDartExecutor() != null && !engine.getDartExecutor().isExecutingDart()) {
              TraceUtils.traceBegin("execute_dart_entry_delay");
              engine.getDartExecutor().executeDartEntrypoint(DartEntrypoint.createDefault());
              TraceUtils.traceEnd("execute_dart_entry_delay");
              TraceUtils.flushTrace();
            }
          }
        }, Math.min(delay, 5000));
        needExecuteDartEntry = false;
      } else {
        // 立即执行，预创建时带上字节码预热包列表
        if (!TextUtils.isEmpty(viewToken)) {
          String bytecodeWarmUpInfo = VesselManager.getInstance().getByteCodeWarmUpPkgListStr(viewToken);
          if (!TextUtils.isEmpty(bytecodeWarmUpInfo)) {
            // The two-string updateNative overload is probed first, and the warm-up list is passed
            // only when that overload exists.
            Method method = ReflectUtils.getMethod(FlutterJNI.class, "updateNative", new Class[] {String.class, String.class});
            if (method != null) {
              ReflectUtils.invokeMethod(FlutterJNI.class, "updateNative",
                      new Class[]{String.class, String.class},
                      new Object[]{bundleName, bytecodeWarmUpInfo},
                      new Object[]{flutterJNI});
            }
          }
        }
      }
    }

    // Skipped only when the entry was deferred above; otherwise the default entrypoint starts at
    // once.
    if (needExecuteDartEntry) {
      TraceUtils.traceBegin("execute_dart_entry");
      flutterEngine.getDartExecutor().executeDartEntrypoint(DartEntrypoint.createDefault());
      TraceUtils.traceEnd("execute_dart_entry");
      TraceUtils.flushTrace();
    }

    // Listeners run after the Dart entry has been started or scheduled. The token may be empty
    // here.
    for (RouteAppPlugin.IFlutterEngineListener listener : mIFlutterEngineListeners) {
      listener.onFlutterEngineCreated(viewToken, flutterEngine, shimPluginRegistry);
    }

    return flutterEngine;
  }

  public void destroyEngine(String viewToken) {
    // Removing the engine from the map before destroying it means that a pending deferred Dart
    // entry or a delayed destroy for this token finds nothing and does nothing.
    FlutterEngine flutterEngine = mFlutterEngines.remove(viewToken);
    if (flutterEngine != null) {
      doDestroyEngine(flutterEngine, viewToken);
    }
  }

  void destroyEngine(FlutterEngine flutterEngine) {
    doDestroyEngine(flutterEngine, null);
  }

  private void doDestroyEngine(FlutterEngine flutterEngine, String viewToken) {
    // The registry entry is removed after the engine is destroyed, and listeners receive the
    // removed registry, which is null if none was stored.
    flutterEngine.destroy();
    PluginRegistry pluginRegistry = mPluginRegistrys.remove(flutterEngine);
    AppLifecycleManager.removeAppLifecycleListener(pluginRegistry);

    for (RouteAppPlugin.IFlutterEngineListener listener : mIFlutterEngineListeners) {
      listener.onFlutterEngineDestroyed(viewToken, flutterEngine, pluginRegistry);
    }
  }

  public FlutterEngine obtainFlutterEngine(Context context, String viewToken, String pageName, String bundleName, PluginRegisterCallback pluginRegisterCallback) {
    return obtainFlutterEngine(context, viewToken, pageName, bundleName, pluginRegisterCallback, false);
  }

  /**
   * Returns the token's existing engine or creates one. An existing engine whose Dart has not
   * started, such as one whose entry was deferred during pre-creation, is started here. A new
   * engine is reported to the monitor unless m.d(bundleName) is true: page type is 1 for
   * pre-creation and 2 otherwise, and load time is the elapsed milliseconds.
   */
  public FlutterEngine obtainFlutterEngine(Context context, String viewToken, String pageName, String bundleName, PluginRegisterCallback pluginRegisterCallback, boolean isPreCreate) {
    if (TextUtils.isEmpty(viewToken)) {
      throw new IllegalArgumentException("viewToken can not be null");
    }

    FlutterEngine flutterEngine = mFlutterEngines.get(viewToken);
    if (flutterEngine == null) {
      long beginTime = System.currentTimeMillis();
      flutterEngine = createFlutterEngine(context, viewToken, bundleName, pluginRegisterCallback, isPreCreate);
      if (!m.d(bundleName)) {
        int pageType = isPreCreate ? 1 : 2;
        JSONObject moduleInfo = VesselServiceRegistry.getService(IHostDynamicService.class).getKernelAppInfo(viewToken);
        if (moduleInfo != null) {
          int version = moduleInfo.optInt("pluginVersion");
          long loadTime = System.currentTimeMillis() - beginTime;
          VesselServiceRegistry.getService(IHostMonitorService.class).dynamicPackageLoadMonitor(viewToken, version, loadTime, beginTime, pageType);
        }
      }
    } else if (flutterEngine.getDartExecutor() != null && !flutterEngine.getDartExecutor().isExecutingDart()) {
      TraceUtils.traceBegin("execute_dart_entry_direct");
      flutterEngine.getDartExecutor().executeDartEntrypoint(DartEntrypoint.createDefault());
      TraceUtils.traceEnd("execute_dart_entry_direct");
      TraceUtils.flushTrace();
    }

    // The page set is created even when pageName is empty, so a pre-created engine gets an empty
    // set. That empty set lets a later closeEngineTask destroy it.
    Set<String> pageNames = mTokenToPageMap.get(viewToken);
    if (pageNames == null) {
      pageNames = new HashSet<>();
      mTokenToPageMap.put(viewToken, pageNames);
    }
    if (!TextUtils.isEmpty(pageName)) {
      pageNames.add(pageName);
    }

    // Cancels any pending delayed destroy for this token, because the engine is in use again.
    mHandler.removeCallbacksAndMessages(obtainToken(viewToken));
    return flutterEngine;
  }

  public FlutterEngine getEngine(String viewToken) {
    return mFlutterEngines.get(viewToken);
  }

  public boolean hasEngine(String viewToken) {
    return mFlutterEngines.containsKey(viewToken);
  }

  public PluginRegistry getPluginRegistryOfEngine(FlutterEngine flutterEngine) {
    return mPluginRegistrys.get(flutterEngine);
  }

  public void removeFlutterEngineListener(RouteAppPlugin.IFlutterEngineListener listener) {
    mIFlutterEngineListeners.remove(listener);
  }

  /**
   * Only when the token has a tracked engine and its page set becomes empty does a destroy get
   * considered. A negative retain time never destroys the engine, zero destroys it immediately,
   * and a positive time posts a delayed message. For example, with 30000 ms, an
   * obtainFlutterEngine call 10 s later removes the message before it fires.
   */
  void onPageDestroyed(String viewToken, String pageName) {
    FlutterEngine flutterEngine = mFlutterEngines.get(viewToken);
    if (flutterEngine == null) {
      return;
    }

    final Set<String> pageNames = mTokenToPageMap.get(viewToken);
    if (pageNames != null) {
      pageNames.remove(pageName);
    }

    if (pageNames == null || !pageNames.isEmpty()) {
      return;
    }

    // 开始计算引擎保活时间
    RouteDestroyConfig destroyConfig = null;
    RouteAppPlugin.IDestroyConfigProvider provider = RouteAppPlugin.getDestroyConfigProvider();
    if (provider != null) {
      destroyConfig = provider.getDestroyConfig(viewToken);
    }
    if (destroyConfig == null) {
      destroyConfig = RouteDestroyConfig.DEFAULT_CONFIG;
    }
    final long delayMillis = destroyConfig.getRetainTimeMillis();

    Runnable closeEngineTask = new Runnable() {
      @Override
      public void run() {
        // The set is checked again when the task runs, since a page may have registered during the
        // delay.
        Set<String> pageNames = mTokenToPageMap.get(viewToken);
        if (pageNames != null && pageNames.isEmpty()) {
          destroyEngine(viewToken);
        }
      }
    };

    if (delayMillis >= 0L) {
      if (delayMillis == 0L) {
        closeEngineTask.run();
      } else {
        Message message = Message.obtain(mHandler, closeEngineTask);
        message.obj = obtainToken(viewToken);
        mHandler.sendMessageDelayed(message, delayMillis);
      }
    }

  }

  /**
   * A private constructor keeps getInstance as the only way to reach the manager.
   */
  private FlutterEngineManager() {
  }
}
