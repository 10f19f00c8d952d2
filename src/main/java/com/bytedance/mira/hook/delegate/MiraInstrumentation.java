/*
 * Replaces the process's ActivityThread Instrumentation with this subclass so that activity and
 * application lifecycle calls pass through plugin-aware steps before they are forwarded.
 * onHookInstall must run first: it saves the existing Instrumentation in mOrigin and writes this
 * object into the ActivityThread field. Several overrides then delegate to mOrigin, falling back
 * to the base class when it is null. Outgoing starts go through wrapIntent, which sends the start
 * to a loader activity while a plugin is not ready, leaves host-declared intents alone, or
 * rewrites a plugin intent to a stub activity that carries target_activityinfo and
 * stub_activityinfo extras. callActivityOnCreate, callActivityOnNewIntent and
 * callActivityOnDestroy read those extras back and report each stub/target pair to
 * PluginActivityManager.
 */
package com.bytedance.mira.hook.delegate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.bytedance.mira.HostConfig;
import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.MiraInstrumentationCallback;
import com.bytedance.mira.MiraRegistry;
import com.bytedance.mira.am.ApplicationThread;
import com.bytedance.mira.am.PluginActivityManager;
import com.bytedance.mira.core.MiraHost;
import com.bytedance.mira.core.PluginClassLoader;
import com.bytedance.mira.helper.ActivityThreadHelper;
import com.bytedance.mira.helper.ContextHelper;
import com.bytedance.mira.helper.ProcessUtils;
import com.bytedance.mira.hooks.InstrumentationHook;
import com.bytedance.mira.hooks.PluginWaiter;
import com.bytedance.mira.hooks.proxy.PackageManagerHook;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.util.AssetUtils;
import com.bytedance.mira.util.MethodInvoker;
import com.bytedance.mira.util.MiraEnvUtils;
import com.bytedance.mira.util.ReflectUtils2;
import com.bytedance.mira.pm.PluginPackageManager;
import com.bytedance.mira.plugin.Plugin;
import com.bytedance.mira.plugin.PluginManager;
import com.bytedance.mira.plugin.PluginRegistry2;
import com.bytedance.mira.stub.PluginLoaderActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.List;

/**
 * Besides the Instrumentation overrides, onHookInstall comes from InstrumentationHook and is what
 * puts this instance in place; before that, none of these overrides are reached by the framework.
 */
public class MiraInstrumentation extends Instrumentation implements InstrumentationHook {
    private static final String TAG = "MiraInstrumentation";

    /**
     * Origin Instrumentation
     */
    private Instrumentation mOrigin;

    /**
     * Extra key set to true on any intent that wrapIntent could not match in the host package
     * manager. For a plugin start it is set on both the original intent and the stub intent that
     * wraps it.
     */
    public static final String INSTRUMENTAION_HAS_WRAP_INTENT = "miraInstrumentationHasWrapIntent";

    /**
     * Handed to PluginActivityManager.applicationCreated in callApplicationOnCreate, together with
     * the process name and pid.
     */
    private ApplicationThread mAppThread = new ApplicationThread();
    /**
     * Key of the nested bundle where the framework keeps window view hierarchy state, so
     * ensureSavedInstanceStateLegal can fix its class loader as well.
     */
    private static final String WINDOW_HIERARCHY_TAG = "android:viewHierarchyState";

    /**
     * The instanceof check means a second install leaves things as they are: mOrigin stays null
     * and the field is not rewritten. Any reflection failure is only logged, and the framework's
     * own Instrumentation stays active.
     */
    @Override
    public void onHookInstall() {
        try {
            Object currenActivityThread = ActivityThreadHelper.currentActivityThread();
            Instrumentation curInstrumentation = (Instrumentation) ReflectUtils2.readField(currenActivityThread, "mInstrumentation");
            if (!(curInstrumentation instanceof MiraInstrumentation)) {
                mOrigin = curInstrumentation;
                // mOrigin is assigned before the swap, so calls that arrive once this object is
                // live already have a delegate.
                ReflectUtils2.writeField(currenActivityThread, "mInstrumentation", this);
                MiraLogger.info("mira/init", "MiraInstrumentation.hook");
            }
        } catch (Exception e) {
            MiraLogger.error("mira/init", "MiraInstrumentation hook failed.", e);
        }
    }

    /**
     * Prepares the activity before its onCreate runs: host resources, package manager wrappers,
     * the process record, package names, theme and application. Then it forwards to the original
     * Instrumentation. Afterwards it re-applies host resources if the asset manager changed during
     * onCreate, and finally notifies MiraHost.
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        MiraLogger.debug("mira/activity", "MiraInstrumentation callActivityOnCreate, activity = " + activity);
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        boolean isHostActivity = false;
        if (applicationInfo != null) {
            // True for the host package, or for a plugin that shares host resources, unless the
            // host config turns sharing off.
            isHostActivity = shareResources(applicationInfo.packageName);
            if (isHostActivity) {
                // The host AssetManager is preferred and the application's assets are the
                // fallback. The false flag marks this first, pre-onCreate application; the
                // post-onCreate re-application passes true.
                AssetManager assets = MiraHost.getInstance().getAssetManager();
                if (assets == null) {
                    assets = activity.getApplication().getAssets();
                }
                MiraHost.getInstance().updateActivityResources(activity, false, assets);
            }
        }
        // Runs before supplementActivityInfoNotFound, so that its getActivityInfo probe already
        // goes through the ActivityThread's sPackageManager.
        updateActivityPM(activity);

        // Reads the stub/target extras that wrapIntent put on the launch intent and registers the
        // pair before the activity's own code runs.
        createProcessRecord(activity);
        updateContextImplOpPackageName(activity.getBaseContext());
        updateContentResolverPkgName(activity.getBaseContext());
        // Runs before onCreate so that the plugin's manifest theme is in place when the activity
        // inflates its views.
        updatePluginActivityTheme(activity, applicationInfo);
        updateActivityApplication(activity);
        supplementActivityInfoNotFound(activity);

        // The snapshot is taken before onCreate so that a change to the asset manager made during
        // onCreate can be detected afterwards.
        AssetSnapshot beforeAssetSnapshot = new AssetSnapshot();
        beforeAssetSnapshot.save(activity.getAssets());

        // handleException rethrows in every branch, so a failing onCreate never reaches the
        // resource re-check or onActivityCreated below.
        try {
            if (mOrigin != null) {
                mOrigin.callActivityOnCreate(activity, icicle);
            } else {
                super.callActivityOnCreate(activity, icicle);
            }
        } catch (RuntimeException e) {
            handleException(activity, e);
        }

        // Example: the snapshot hash is H1 and the hash after onCreate is H2; if H2 differs from
        // H1, resources are applied again with the flag true. When asset checking is disabled,
        // isChanged is false and nothing is re-applied.
        if (applicationInfo != null && isHostActivity) {
            AssetManager afterAssets = MiraHost.getInstance().getAssetManager();
            if (afterAssets == null) {
                afterAssets = activity.getApplication().getAssets();
            }
            if (beforeAssetSnapshot.isChanged(afterAssets)) {
                MiraLogger.info("mira/activity", "MiraInstrumentation callActivityOnCreate, diffCurAsset updated Activity.Res, " + activity);
                MiraHost.getInstance().updateActivityResources(activity, true, afterAssets);
            }
        }
        MiraHost.getInstance().onActivityCreated(activity);
    }

    /**
     * Sorts the onCreate failure by the text of its toString. Each branch throws: either a new
     * RuntimeException carrying diagnostics, with the original as its cause, or the original
     * exception unchanged.
     */
    private void handleException(Activity activity, RuntimeException e) {
        MiraLogger.info("mira/activity", "MiraInstrumentation callActivityOnCreate handleException");
        String errorMsg = e.toString();
        // In the main process this branch gathers the package manager wiring: the static
        // sPackageManager, the activity's PackageManager, the mPM field of each, the proxy, the
        // plugin ActivityInfo, and every plugin with its lifeState.
        if (errorMsg.contains("NameNotFoundException")) {
            if (ProcessUtils.isMainProcess(MiraContextHolder.getContext())) {
                try {
                    Object currenActivityThread = ActivityThreadHelper.currentActivityThread();
                    Object sCurrentSPM = ReflectUtils2.readField(currenActivityThread, "sPackageManager");
                    PackageManager activityPM = activity.getPackageManager();

                    Object sCurrentSPMmPM = ReflectUtils2.readField(sCurrentSPM, "mPM");
                    Object activityPMmPM = ReflectUtils2.readField(activityPM, "mPM");
                    Object pmProxy = PackageManagerHook.pmProxy;
                    ActivityInfo activityInfo = PluginPackageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);

                    StringBuilder installedPlugin = new StringBuilder("[");
                    for (Plugin plugin : PluginManager.getInstance().getPlugins()) {
                        // Each plugin adds "packageName:lifeState " to the list, so two plugins
                        // give "[p1:S1 p2:S2 ]".
                        installedPlugin.append(plugin.packageName).append(":").append(plugin.lifeState).append(" ");
                    }
                    installedPlugin.append("]");
                    errorMsg = "currentActivityThread sPackageManager = " + sCurrentSPM +
                            " activity packageManager = " + activityPM +
                            " sPackageManager mPM = " + sCurrentSPMmPM +
                            " activity mPM=" + activityPMmPM +
                            " pmProxy = " + pmProxy +
                            " activityInfo = " + activityInfo +
                            " pluginInfo = " + installedPlugin;
                    throw new RuntimeException("WTF: " + errorMsg, e);
                } catch (Exception ex) {
                    // Reached by any exception from the block above, including the diagnostic one
                    // thrown there. The original onCreate exception remains the cause.
                    throw new RuntimeException("WTF CATCH: " + ex.getMessage(), e);
                }
            } else {
                throw new RuntimeException("WTF: " + e.getMessage(), e);
            }
        } else if ((errorMsg.contains("android.content.res.Resources")
                || errorMsg.contains("Error inflating class")
                || errorMsg.contains("java.lang.ArrayIndexOutOfBoundsException"))
                && !errorMsg.contains("OutOfMemoryError")) {
            errorMsg = " activity            assets: " + AssetUtils.describe(activity.getAssets());
            errorMsg += " activity resources  assets: " + AssetUtils.describe(activity.getResources().getAssets());
            errorMsg += " activity contextImp assets: " + AssetUtils.describe(activity.getBaseContext().getAssets());
            errorMsg += " plugin application  assets: " + AssetUtils.describe(activity.getApplication().getAssets());
            errorMsg += " plugin application res assets: " + AssetUtils.describe(activity.getApplication().getResources().getAssets());
            errorMsg += " plugin application res == base#Res: " + (activity.getApplication().getResources() == activity.getApplication().getBaseContext().getResources());
            errorMsg += " application         assets: " + AssetUtils.describe(MiraContextHolder.getContext().getAssets());
            errorMsg += " application  res      assets: " + AssetUtils.describe(MiraContextHolder.getContext().getResources().getAssets());
            errorMsg += " application res == application#base#res " + (MiraContextHolder.getContext().getResources() == ((Application) MiraContextHolder.getContext()).getBaseContext().getResources());
            throw new RuntimeException(errorMsg, e);
        } else if (errorMsg.contains("You need to use a Theme.AppCompat theme")) {
            String themesMsg = "";
            try {
                Object mThemeId = ReflectUtils2.readField(activity, "mThemeId");
                Object mThemeResource = ReflectUtils2.readField(activity, "mThemeResource");
                themesMsg = String.format("themeId:0x%x themeResources:0x%x", mThemeId, mThemeResource);
            } catch (Exception ignored) {
            }
            throw new RuntimeException(themesMsg, e);
        } else {
            throw e;
        }
    }

    /**
     * Failures from the reflective execStartActivity arrive wrapped in InvocationTargetException.
     * A SecurityException inside one is unwrapped and rethrown. Intents flagged
     * start_only_for_android fail loudly. All other failures are only logged, so the start is
     * dropped and the caller still gets null.
     */
    private void handleException(Intent intent, Exception e) {
        MiraLogger.info("mira/activity", "MiraInstrumentation execStartActivity handleException");
        if (e instanceof InvocationTargetException) {
            Throwable targetException = ((InvocationTargetException) e).getTargetException();
            if (targetException instanceof SecurityException) {
                throw (SecurityException) targetException;
            }
        }
        if (intent.getBooleanExtra("start_only_for_android", false)) {
            throw new RuntimeException(e);
        }
        MiraLogger.error("mira/activity", "MiraInstrumentation execStartActivity error.", e);
    }

    /**
     * Points the mPM field of three PackageManager wrappers at the ActivityThread's static
     * sPackageManager: the activity's, the application's and the base context's. Lookups through
     * any of them then reach whatever that static field holds. A failure is only logged.
     */
    private void updateActivityPM(Activity activity) {
        try {
            Object currenActivityThread = ActivityThreadHelper.currentActivityThread();
            Object sCurrentSPM = ReflectUtils2.readField(currenActivityThread, "sPackageManager");

            PackageManager activityPM = activity.getPackageManager();
            Application application = activity.getApplication();
            PackageManager appPM = application.getPackageManager();
            Context baseContext = activity.getBaseContext();
            PackageManager baseCtxPM = baseContext.getPackageManager();

            ReflectUtils2.writeField(activityPM, "mPM", sCurrentSPM);
            ReflectUtils2.writeField(appPM, "mPM", sCurrentSPM);
            ReflectUtils2.writeField(baseCtxPM, "mPM", sCurrentSPM);

            MiraLogger.info("mira/activity", "MiraInstrumentation updateActivityPM, " + sCurrentSPM + ", " + activity);
        } catch (Exception e) {
            MiraLogger.error("mira/activity", "MiraInstrumentation updateActivityPM failed.", e);
        }
    }

    private void supplementActivityInfoNotFound(Activity activity) {
        try {
            // This call is used only as a probe. Success just logs, and the returned ActivityInfo
            // is discarded.
            activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            MiraLogger.info("mira/activity", "MiraInstrumentation supplementActivityInfoNotFound, " + activity);
        } catch (PackageManager.NameNotFoundException e) {
            MiraLogger.info("mira/activity", "MiraInstrumentation supplementActivityInfoNotFound failed, then preload");
            // In the main process, a component the package manager cannot resolve makes
            // PluginManager preload by the activity's class name. Other processes only log.
            if (ProcessUtils.isMainProcess(MiraContextHolder.getContext())) {
                String className = activity.getComponentName().getClassName();
                PluginManager.getInstance().preload(className);
            }
        }
    }

    /**
     * An activity whose package differs from the host's has its base context adjusted as a plugin
     * context. A host-package activity whose mApplication is not the host context gets the host
     * context written into mApplication.
     */
    private void updateActivityApplication(Activity activity){
        if(!TextUtils.equals(activity.getPackageName(), MiraContextHolder.getContext().getPackageName())){
            ContextHelper.updatePluginContext(activity.getBaseContext());
        }else if (activity.getApplication() != MiraContextHolder.getContext()) {
            try{
                ReflectUtils2.writeField(activity, "mApplication", MiraContextHolder.getContext());
                MiraLogger.debug("mira/activity","MiraInstrumentation updateActivityApplication, " + activity);
            }catch (Exception e){
                MiraLogger.info("mira/activity","MiraInstrumentation updateActivityApplication, write mApplication failed then retry.");
                // The retry looks up mApplication on Activity itself. An access failure there
                // becomes a RuntimeException, while a field that cannot be found is only logged.
                Field field = ReflectUtils2.findField(Activity.class, "mApplication");
                if(field != null){
                    try{
                        field.set(activity, MiraContextHolder.getContext());
                        MiraLogger.info("mira/activity", "MiraInstrumentation updateActivityApplication = hostApplication" + activity);
                    }catch (IllegalAccessException e1){
                        throw new RuntimeException(e1);
                    }
                }else{
                    MiraLogger.info("mira/activity", "MiraInstrumentation updateActivityApplication, retry get Activity.mApplication failed");
                }
            }
        }
    }

    /**
     * Applies only when the ApplicationInfo is non-null and its package is not the host's. The
     * ActivityInfo is looked up in the plugin package manager by the activity's package and
     * runtime class name.
     */
    private void updatePluginActivityTheme(Activity activity, ApplicationInfo application) {
        String packageName = MiraContextHolder.getContext().getPackageName();
        if (application != null && !TextUtils.equals(packageName, application.packageName)) {
            ActivityInfo activityInfo = PluginPackageManager.getActivityInfo(new ComponentName(activity.getPackageName(), activity.getClass().getName()), PackageManager.GET_ACTIVITIES);
            if (activityInfo != null) {
                // ActivityInfo.getThemeResource falls back to applicationInfo.theme when the
                // activity declares no theme, so a missing applicationInfo is filled in from the
                // activity's own ApplicationInfo first.
                if (activityInfo.applicationInfo == null) {
                    activityInfo.applicationInfo = application;
                }
                activity.setTheme(activityInfo.getThemeResource());
                MiraLogger.debug("mira/activity", "MiraInstrumentation updatePluginActivityTheme, " + activity);
            }
        }
    }

    /**
     * A null host config counts as sharing enabled. Example: if the config exists and
     * isShareResources() is false, the result is false even for the host package; otherwise the
     * host package gives true and a plugin package gets the plugin package manager's answer.
     */
    private boolean shareResources(String packageName) {
        HostConfig hostConfig = MiraRegistry.getInstance().getHostListener();
        if (hostConfig != null && !hostConfig.isShareResources()) {
            return false;
        }

        if (MiraContextHolder.getContext().getPackageName().equals(packageName)) {
            return true;
        } else {
            return PluginPackageManager.shareResources(packageName);
        }
    }

    /**
     * A launch intent without both extras, for example one declared in the host manifest,
     * registers nothing.
     */
    private void createProcessRecord(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            ActivityInfo targetActivityInfo = null;
            ActivityInfo stubActivityInfo = null;
            try {
                targetActivityInfo = intent.getParcelableExtra("target_activityinfo");
                stubActivityInfo = intent.getParcelableExtra("stub_activityinfo");
            } catch (Throwable e) {
                // Reading the extras may fail during unparceling. For a BadParcelableException,
                // the Bundle's mParcelledData is cleared by reflection. If that fails, or the
                // error is of another kind, all extras are replaced with an empty Bundle. Either
                // way both infos stay null and no record is made.
                if (intent != null && e instanceof BadParcelableException) {
                    try {
                        Object mExtras = ReflectUtils2.readField(intent, "mExtras");
                        ReflectUtils2.writeField(mExtras, "mParcelledData", null);
                    } catch (Throwable e2) {
                        intent.replaceExtras(new Bundle());
                    }
                } else {
                    intent.replaceExtras(new Bundle());
                }
            }

            if (targetActivityInfo != null && stubActivityInfo != null) {
                // The target's manifest orientation is copied only when the stub requests none.
                // Example: stub SCREEN_ORIENTATION_UNSPECIFIED (-1) and target landscape give
                // landscape; a stub with its own orientation keeps it.
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && targetActivityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    activity.setRequestedOrientation(targetActivityInfo.screenOrientation);
                }
                MiraLogger.debug("mira/activity", "MiraInstrumentation createProcessRecord, " + activity);
                PluginActivityManager.activityCreated(stubActivityInfo, targetActivityInfo);
            }
        }
    }

    /**
     * Calls the base class, not mOrigin. A failure whose text mentions
     * UnsupportedOperationException makes MiraHost update the activity's theme, followed by
     * exactly one retry; a second failure propagates. Any other failure is rethrown.
     */
    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        MiraLogger.debug("mira/activity", "MiraInstrumentation callActivityOnPostCreate, " + activity);
        try {
            super.callActivityOnPostCreate(activity, icicle);
        } catch (RuntimeException e) {
            String message = e.toString();
            if (message.contains("java.lang.UnsupportedOperationException")) {
                MiraLogger.info("mira/activity", "MiraInstrumentation callActivityOnPostCreate, UnsupportedOperationException updateActivityTheme, " + activity);
                MiraHost.getInstance().updateActivityTheme(activity);
                super.callActivityOnPostCreate(activity, icicle);
            } else {
                throw e;
            }
        }
    }

    /**
     * Each execStartActivity overload first passes the intent through wrapIntent. It then calls
     * the matching execStartActivity signature on mOrigin by reflection, with the exact parameter
     * types. The ActivityResult is always null, and failures go to handleException(Intent,
     * Exception).
     */
    @TargetApi(16)
    @Override
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {
        intent = wrapIntent(target, intent, requestCode);
        try {
            Object[] params = new Object[]{who, contextThread, token, target, intent, requestCode, options};
            Class[] types = new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class,
                    Intent.class, int.class, Bundle.class};
            MethodInvoker.invokeWithTypes(mOrigin, EXEC_START_ACTIVITY, params, types);
        } catch (Exception e) {
            handleException(intent, e);
        }
        return null;
    }

    /**
     * Same flow as the options overload, for the signature that takes no options Bundle.
     */
    @TargetApi(14)
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode) {
        intent = wrapIntent(target, intent, requestCode);
        try {
            Object[] params = new Object[]{who, contextThread, token, target, intent, requestCode};
            Class[] types = new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class,
                    Intent.class, int.class};
            MethodInvoker.invokeWithTypes(mOrigin, EXEC_START_ACTIVITY, params, types);
        } catch (Exception e) {
            handleException(intent, e);
        }
        return null;
    }

    /**
     * Variant for starts made from a Fragment; the Fragment is passed through as the target
     * unchanged.
     */
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode) {
        intent = wrapIntent(target, intent, requestCode);
        try {
            Object[] params = new Object[]{who, contextThread, token, target, intent, requestCode};
            Class[] types = new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class,
                    Intent.class, int.class};
            MethodInvoker.invokeWithTypes(mOrigin, EXEC_START_ACTIVITY, params, types);
        } catch (Exception e) {
            handleException(intent, e);
        }
        return null;
    }

    /**
     * Fragment variant that also takes an options Bundle.
     */
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode, Bundle options) {
        intent = wrapIntent(target, intent, requestCode);
        try {
            Object[] params = new Object[]{who, contextThread, token, target, intent, requestCode, options};
            Class[] types = new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class,
                    Intent.class, int.class, Bundle.class};
            MethodInvoker.invokeWithTypes(mOrigin, EXEC_START_ACTIVITY, params, types);
        } catch (Exception e) {
            handleException(intent, e);
        }
        return null;
    }

    /**
     * Variant where the target is a String identifier rather than an Activity or Fragment.
     */
    @TargetApi(23)
    @Override
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, String target,
            Intent intent, int requestCode, Bundle options) {
        intent = wrapIntent(target, intent, requestCode);
        try {
            Object[] params = new Object[]{who, contextThread, token, target, intent, requestCode, options};
            Class[] types = new Class[]{Context.class, IBinder.class, IBinder.class, String.class,
                    Intent.class, int.class, Bundle.class};
            MethodInvoker.invokeWithTypes(mOrigin, EXEC_START_ACTIVITY, params, types);
        } catch (Exception e) {
            handleException(intent, e);
        }
        return null;
    }

    /**
     * Name of the method looked up reflectively on mOrigin by every execStartActivity overload.
     */
    private static final String EXEC_START_ACTIVITY = "execStartActivity";

    /**
     * The intent is returned as it is, swapped for a loader intent, or swapped for a stub intent.
     * The loader intent is used when a plugin package is not yet installed or loaded. The stub
     * intent is used when the host manifest has no match but a plugin does.
     */
    private Intent wrapIntent(Object activity, Intent intent, int requestCode) {
        MiraLogger.debug("mira/activity", "MiraInstrumentation execStartActivity, " + activity + " >>> " + intent);
        boolean waitForPlugin = false;
        // Intents flagged start_only_for_android skip the plugin checks, and later the plugin
        // lookup too.
        if (intent != null && !intent.getBooleanExtra("start_only_for_android", false)) {
            String packageName = getPluginPackageName(intent);
            if (PluginPackageManager.isPluginPackage(packageName)) {
                PluginWaiter.getInstance().ensureReady();
                // Example: a plugin that is installed but not loaded still waits. A plugin that is
                // not installed waits as well. Only an installed and loaded plugin goes on without
                // the loader.
                if (PluginPackageManager.checkPluginInstalled(packageName)) {
                    if (!PluginManager.getInstance().isLoaded(packageName)) {
                        waitForPlugin = true;
                    }
                } else {
                    waitForPlugin = true;
                }
            }
        }

        if (waitForPlugin) {
            // The loader intent carries the original intent, the request code and the plugin
            // package name resolved from the original intent.
            Intent loadIntent = new Intent(MiraContextHolder.getContext(), PluginLoaderActivity.class);
            loadIntent.putExtra("target_intent", intent);
            loadIntent.putExtra("request_code", requestCode);
            loadIntent.putExtra("plugin_package_name", getPluginPackageName(intent));
            MiraLogger.debug("mira/activity", "MiraInstrumentation wrapIntent, to PluginLoaderActivity for waiting, " + loadIntent);
            return loadIntent;
        } else {
            List<ResolveInfo> resolveInfos = MiraContextHolder.getContext().getPackageManager().queryIntentActivities(intent, android.R.attr.theme);
            // Any match in the host package manager means a manifest known to the system declares
            // the target, so no stub is needed.
            if (resolveInfos != null && resolveInfos.size() > 0) {
                MiraLogger.debug("mira/activity", "MiraInstrumentation wrapIntent, activity declare in host Manifest, " + intent);
                return intent;
            } else {
                if (intent != null) {
                    intent.putExtra(INSTRUMENTAION_HAS_WRAP_INTENT, true);
                }
                if (intent != null && !intent.getBooleanExtra("start_only_for_android", false)) {
                    List<ResolveInfo> pluginResolveInfos = PluginPackageManager.queryIntentActivities(intent, 0);
                    if (pluginResolveInfos != null && pluginResolveInfos.size() > 0) {
                        // Only the first plugin match is used.
                        ActivityInfo targetActivityInfo = pluginResolveInfos.get(0).activityInfo;
                        if (targetActivityInfo != null) {
                            ActivityInfo stubActivityInfo = PluginActivityManager.selectStubActivity(targetActivityInfo);
                            // If no stub is available, the original intent is returned with only
                            // the wrap flag added, and the start goes ahead unchanged.
                            if (stubActivityInfo != null) {
                                intent.putExtra("target_activityinfo", targetActivityInfo);
                                intent.putExtra("stub_activityinfo", stubActivityInfo);
                                // The stub intent copies only the flags. The original intent
                                // travels intact in target_intent, and both infos are attached to
                                // the original and to the stub intent.
                                Intent targetIntent = new Intent();
                                targetIntent.setClassName(stubActivityInfo.packageName, stubActivityInfo.name);
                                targetIntent.setFlags(intent.getFlags());
                                targetIntent.putExtra("target_intent", intent);
                                targetIntent.putExtra("target_activityinfo", targetActivityInfo);
                                targetIntent.putExtra("stub_activityinfo", stubActivityInfo);
                                String stubProcess = stubActivityInfo.applicationInfo != null ? stubActivityInfo.applicationInfo.processName : "";
                                // Format is millis#pid#hostProcess#stubProcess. For example, pid
                                // 4321 and a stub without applicationInfo give
                                // "<millis>#4321#<host process>#".
                                targetIntent.putExtra("stub_createinfo", System.currentTimeMillis() + "#"
                                        + android.os.Process.myPid() + "#" + MiraContextHolder.getContext().getApplicationInfo().processName + "#" + stubProcess);

                                targetIntent.putExtra(INSTRUMENTAION_HAS_WRAP_INTENT, true);

                                MiraLogger.info("mira/activity", "MiraInstrumentation wrapIntent, "
                                        + String.format("Target[%s] >>> Stub[%s]", targetActivityInfo.name, stubActivityInfo.name));
                                intent = targetIntent;
                            } else {
                                MiraLogger.info("mira/activity", "MiraInstrumentation wrapIntent selectStubActivityInfo null");
                            }
                        }
                    } else {
                        MiraLogger.info("mira/activity", "MiraInstrumentation wrapIntent queryIntentActivities from plugin empty");
                    }
                }
                return intent;
            }
        }
    }

    /**
     * Order of lookup: the plugin_package_name extra if it is non-empty, then the package of an
     * explicit component, then the intent's package. The result can be null when none is set.
     */
    private String getPluginPackageName(Intent loadIntent) {
        String pluginPackage = loadIntent.getStringExtra("plugin_package_name");
        if (!TextUtils.isEmpty(pluginPackage)) {
            return pluginPackage;
        } else {
            if (loadIntent.getComponent() != null) {
                return loadIntent.getComponent().getPackageName();
            } else {
                return loadIntent.getPackage();
            }
        }
    }

    /**
     * Turns the registry on at the first activity creation. In the main process, the host
     * context's class loader replaces the one passed in. In the direct-instantiation mode the
     * class is loaded and created with its no-argument constructor, skipping the base
     * implementation.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        MiraRegistry.getInstance().setEnabled(true);
        if (ProcessUtils.isMainProcess(MiraContextHolder.getContext())) {
            cl = MiraContextHolder.getContext().getClassLoader();
        }
        MiraLogger.debug("mira/activity", "MiraInstrumentation newActivity, className = " + className + ", classLoader = " + cl);
        if (MiraEnvUtils.isDirectInstantiateEnabled()) {
            try {
                return (Activity) cl.loadClass(className).newInstance();
            } catch (ClassNotFoundException e) {
                // Rethrown with the class loader chain listed, so the failure shows where the
                // lookup went.
                throw getActivityClassNotFoundException(cl, e);
            }
        } else {
            try {
                return super.newActivity(cl, className, intent);
            } catch (ClassNotFoundException e) {
                throw getActivityClassNotFoundException(cl, e);
            }
        }
    }

    /**
     * The message lists the loader's parent. If that parent is a MiraClassLoader, it also lists
     * each registered PluginClassLoader, one per line; the original exception is kept as the
     * cause.
     */
    private ClassNotFoundException getActivityClassNotFoundException(ClassLoader cl, ClassNotFoundException e) {
        StringBuilder detailMessage = new StringBuilder();
        detailMessage.append("\n");
        detailMessage.append("classLoader.parent = ").append(cl.getParent()).append("\n");
        if (cl.getParent() instanceof MiraClassLoader) {
            for (PluginClassLoader pluginClassLoader : PluginRegistry2.pluginClassLoaders.values()) {
                detailMessage.append("pluginClassLoader:").append(pluginClassLoader).append("\n");
            }
        }

        return new ClassNotFoundException(detailMessage.toString(), e);
    }

    /**
     * In direct-instantiation mode the class is created with newInstance and its attach(Context)
     * method is called by reflection. An attach failure is only logged, and the application is
     * still returned.
     */
    @Override
    public Application newApplication(ClassLoader cl, String className, Context context)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        MiraLogger.debug("mira/load", "MiraInstrumentation newApplication, className = " + className);
        if (MiraEnvUtils.isDirectInstantiateEnabled()) {
            Application application = (Application) cl.loadClass(className).newInstance();
            try {
                MethodInvoker.invoke(application, "attach", context);
            } catch (Exception e) {
                MiraLogger.error("mira/load", "MiraInstrumentation newApplication attach failed. pkg = " + application.getPackageName(), e);
            }
            return application;
        } else {
            return super.newApplication(cl, className, context);
        }
    }

    /**
     * Sets the class loader that loaded this class on the saved state and on its nested window
     * hierarchy bundle, so that custom Parcelables are unparceled through that loader. A null
     * bundle is skipped.
     */
    private void ensureSavedInstanceStateLegal(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ClassLoader delegateClassLoader = MiraInstrumentation.class.getClassLoader();

            ClassLoader stateClassLoader = savedInstanceState.getClassLoader();

            if (delegateClassLoader != stateClassLoader) {
                savedInstanceState.setClassLoader(delegateClassLoader);
            }

            Bundle windowState = savedInstanceState.getBundle(WINDOW_HIERARCHY_TAG);
            if (windowState != null) {
                ClassLoader windowStateClassLoader = windowState.getClassLoader();
                if (delegateClassLoader != windowStateClassLoader) {
                    windowState.setClassLoader(delegateClassLoader);
                }
            }

            MiraLogger.debug("mira/activity", "MiraInstrumentation ensureSavedInstanceStateLegal savedInstanceState = " + savedInstanceState);
        }
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        MiraLogger.debug("mira/activity", "MiraInstrumentation callActivityOnRestoreInstanceState, " + activity);
        // Runs before the base call so that the Bundle is unparceled with the adjusted class
        // loader.
        ensureSavedInstanceStateLegal(savedInstanceState);
        super.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        MiraLogger.debug("mira/activity",
                "MiraInstrumentation callActivityOnRestoreInstanceState, " + activity);
        // Same class loader fix for the variant that also carries a PersistableBundle, which is
        // passed on untouched.
        ensureSavedInstanceStateLegal(savedInstanceState);
        super.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
    }

    /**
     * Patches the application's PackageManager and package names the same way as for activities.
     * It then registers the application with PluginActivityManager before the application's own
     * onCreate runs.
     */
    @Override
    public void callApplicationOnCreate(Application app) {
        MiraLogger.debug("mira/load", "MiraInstrumentation callApplicationOnCreate, app = " + app);
        try {
            Object currenActivityThread = ActivityThreadHelper.currentActivityThread();
            Object sCurrentSPM = ReflectUtils2.readField(currenActivityThread, "sPackageManager");
            PackageManager appPM = app.getPackageManager();
            ReflectUtils2.writeField(appPM, "mPM", sCurrentSPM);
        } catch (Exception e) {
            MiraLogger.error("mira/load", "MiraInstrumentation callApplicationOnCreate hook pkgMgr failed. pkg = " + app.getPackageName(), e);
        }
        updateContextImplOpPackageName(app.getBaseContext());
        updateContentResolverPkgName(app.getBaseContext());

        PluginActivityManager.applicationCreated(app.getApplicationInfo(), ProcessUtils.getProcessName(app), android.os.Process.myPid(), mAppThread);
        if (mOrigin != null) {
            mOrigin.callApplicationOnCreate(app);
        } else {
            super.callApplicationOnCreate(app);
        }
    }

    /**
     * Applies only to contexts whose package differs from the host's, and only when the fix flag
     * is on. Example: a plugin context with package P gets the host package written into
     * mOpPackageName, while its getPackageName still reports P.
     */
    private void updateContextImplOpPackageName(Context context) {
        String packageName = MiraContextHolder.getContext().getPackageName();
        if (context != null && !TextUtils.equals(context.getPackageName(), packageName)) {
            if (MiraEnvUtils.isFixPackageNameEnabled()) {
                try {
                    ReflectUtils2.writeField(context, "mOpPackageName", packageName);
                    MiraLogger.info("mira", "MiraInstrumentation updateContextImplOpPackageName");
                } catch (IllegalAccessException e) {
                    MiraLogger.error("mira", "MiraInstrumentation updateContextImplOpPackageName failed.", e);
                }
            }
        }
    }

    /**
     * Same condition as updateContextImplOpPackageName. Here the host package goes into the
     * mPackageName field of the context's ContentResolver.
     */
    private void updateContentResolverPkgName(Context context) {
        String packageName = MiraContextHolder.getContext().getPackageName();
        if (context != null && !TextUtils.equals(context.getPackageName(), packageName)) {
            if (MiraEnvUtils.isFixPackageNameEnabled()) {
                try {
                    Object mContentResolver = ReflectUtils2.readField(context, "mContentResolver");
                    ReflectUtils2.writeField(mContentResolver, "mPackageName", packageName);
                    MiraLogger.info("mira", "MiraInstrumentation updateContentResolverPkgName");
                } catch (IllegalAccessException e) {
                    MiraLogger.error("mira", "MiraInstrumentation updateContentResolverPkgName failed.", e);
                }
            }
        }
    }

    /**
     * Checked in order: a ClassCastException from an Activity in a plugin process finishes the
     * activity and kills the process. Otherwise a registered callback may claim the exception by
     * returning true. An UndeclaredThrowableException is treated as handled. Anything else goes to
     * the base class, whose default of false lets the framework rethrow.
     */
    @Override
    public boolean onException(Object obj, Throwable e) {
        MiraLogger.info("mira", "MiraInstrumentation onException, " + obj);
        if (ProcessUtils.isPluginProcess(MiraContextHolder.getContext()) && obj instanceof Activity && e.toString().contains("ClassCastException")) {
            MiraLogger.error("mira", "MiraInstrumentation activity start error.", e);
            ((Activity) obj).finish();
            // killProcess and System.exit end the process, so the return below is not reached in
            // practice.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
            return true;
        } else {
            MiraInstrumentationCallback instrumentationListener = MiraRegistry.getInstance().getInstrumentationCallback();
            if (instrumentationListener != null) {
                boolean onException = instrumentationListener.onException(obj, e);
                if (onException) {
                    return onException;
                }
            }

            if (e != null && e instanceof UndeclaredThrowableException) {
                return true;
            } else {
                return super.onException(obj, e);
            }
        }
    }

    /**
     * Removes the stub/target pair recorded at creation before forwarding. Unlike
     * createProcessRecord, a failure to unparcel these extras is not caught here.
     */
    @Override
    public void callActivityOnDestroy(Activity activity) {
        MiraLogger.debug("mira/activity", "MiraInstrumentation callActivityOnDestroy, " + activity);
        Intent intent = activity.getIntent();
        if (intent != null) {
            ActivityInfo targetActivityInfo = intent.getParcelableExtra("target_activityinfo");
            ActivityInfo stubActivityInfo = intent.getParcelableExtra("stub_activityinfo");
            if (targetActivityInfo != null && stubActivityInfo != null) {
                PluginActivityManager.activityDestroyed(stubActivityInfo, targetActivityInfo);
            }
        }
        if (mOrigin != null) {
            mOrigin.callActivityOnDestroy(activity);
        } else {
            super.callActivityOnDestroy(activity);
        }
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        MiraLogger.debug("mira/activity", "MiraInstrumentation callActivityOnNewIntent, " + activity);
        // The pair is read from the activity's launch intent, not from the new intent; the new
        // intent is passed on to the manager and then to the activity.
        Intent originIntent = activity.getIntent();
        if (originIntent != null) {
            ActivityInfo targetActivityInfo = originIntent.getParcelableExtra("target_activityinfo");
            ActivityInfo stubActivityInfo = originIntent.getParcelableExtra("stub_activityinfo");
            if (targetActivityInfo != null && stubActivityInfo != null) {
                PluginActivityManager.activityOnNewIntent(stubActivityInfo, targetActivityInfo, intent);
            }
        }
        if (mOrigin != null) {
            mOrigin.callActivityOnNewIntent(activity, intent);
        } else {
            super.callActivityOnNewIntent(activity, intent);
        }
    }

    /**
     * Remembers a hash of an AssetManager so a later one can be compared against it.
     */
    private static class AssetSnapshot {
        /**
         * Kept but not read by isChanged, which compares hashes only.
         */
        private AssetManager assets;
        /**
         * Stays 0 when asset checking is disabled at save time.
         */
        private int resourceHash;

        private void save(AssetManager assets) {
            this.assets = assets;
            if (MiraEnvUtils.isAssetCheckEnabled()) {
                this.resourceHash = AssetUtils.hashOf(this.assets);
            }
        }

        /**
         * Always false when asset checking is disabled. The flag is read again here, so if it
         * turned on after save, the new hash is compared against 0.
         */
        private boolean isChanged(AssetManager after) {
            return MiraEnvUtils.isAssetCheckEnabled() && AssetUtils.hashOf(after) != this.resourceHash;
        }
    }
}
