/*
 * Flutter plugin that wires an engine to its host activity. It takes the engine when attached, and
 * on each activity attach it builds a PlatformPlugin on the engine's platform channel. For hosts
 * that are not a FlutterActivity, it also observes the host lifecycle to report pause and resume
 * over the lifecycle channel. Detaching clears the platform message handler and drops the
 * observer. The static helpers read the registry's current activity by reflection, so attach runs
 * only for a new activity and detach only for the one attached. onAttachedToEngine must run before
 * any activity callback, since both use the engine.
 */
package com.bytedance.flutter.vessel.engine;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.flutter.vessel.support.NonNull;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.platform.PlatformPlugin;

import java.lang.reflect.Field;

public class TrickLifecyclePlugin implements FlutterPlugin, ActivityAware, LifecycleObserver {
    private static final String CLASS_NAME = "io.flutter.embedding.engine.FlutterEnginePluginRegistry";

    private Activity mActivity;
    private FlutterEngine mFlutterEngine;
    private Lifecycle mLifecycle;

    /**
     * Reattach after a config change runs this same path, so a new PlatformPlugin is built each
     * time. The observer is added only when the activity is not a FlutterActivity; otherwise
     * mLifecycle stays null and detach skips the removal.
     */
    private void onAttachActivityInner(@NonNull ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
        // flutter.plugin.platform.PlatformPlugin会在创建的时候注册platformChannel对应的监听
        new PlatformPlugin(mActivity, mFlutterEngine.getPlatformChannel());
        if (!(mActivity instanceof FlutterActivity)) {
            mLifecycle = ((HiddenLifecycleReference) binding.getLifecycle()).getLifecycle();
            mLifecycle.addObserver(this);
        }
    }

    private void onDetachActivityInner() {
        mActivity = null;
        // A null handler stops platform channel messages from reaching the plugin built for the
        // old activity.
        mFlutterEngine.getPlatformChannel().setPlatformMessageHandler(null);
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
            mLifecycle = null;
        }
    }

    /**
     * Reflected handle to the registry's private activity field, looked up on first use by either
     * helper and then shared by both.
     */
    private static Field sField;

    public static void tryAttachActivity(ActivityControlSurface registry, Activity activity, Object lifecycle) {
        try {
            if (sField == null) {
                sField = Class.forName(CLASS_NAME).getDeclaredField("activity");
                if (!sField.isAccessible()) {
                    sField.setAccessible(true);
                }
            }

            // The comparison is by reference, so attach runs when nothing is attached (null) or a
            // different activity is. Any reflection or attach failure is only printed.
            Activity attachedActivity = (Activity) sField.get(registry);
            if (attachedActivity != activity) {
                registry.attachToActivity(activity, (Lifecycle) lifecycle);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void tryDetachActivity(@NonNull ActivityControlSurface registry, @NonNull Activity activity) {
        try {
            if (sField == null) {
                sField = Class.forName(CLASS_NAME).getDeclaredField("activity");
                if (!sField.isAccessible()) {
                    sField.setAccessible(true);
                }
            }

            Activity attachedActivity = (Activity) sField.get(registry);
            // Detach runs only when this exact activity is the attached one, so a late detach from
            // an older activity leaves a newer attachment alone.
            if (attachedActivity == activity) {
                registry.detachFromActivity();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // 暂停时先发送一次inactive，再发送paused
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPaused() {
        mFlutterEngine.getLifecycleChannel().appIsInactive();
        mFlutterEngine.getLifecycleChannel().appIsPaused();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        mFlutterEngine.getLifecycleChannel().appIsResumed();
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        mFlutterEngine = binding.getFlutterEngine();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        onAttachActivityInner(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        onDetachActivityInner();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachActivityInner(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachActivityInner();
    }
}
