/*
 * Connects the container's monitoring interface to the host's Npth, EnsureReporter and monitor
 * calls. Construction tags crash data with Flutter engine facts at once. The monitor methods pass
 * their arguments straight to static methods of b, and dynamicPackageLoadMonitor first packs its
 * fields into JSON and routes them through monitorCommonLog. reportDartError adds the page's
 * launch category before handing the error to Npth.r, and uploadLog flushes Logger2 on a pool
 * thread before passing the log directory and a time window in seconds to a.a.
 */
package com.bytedance.flutter.vessel.impl.monitor;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.apm.g.e_2;
import com.bytedance.crash.Npth;
import com.bytedance.crash.i;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.framwork.core.monitor.b;
import com.bytedance.services.apm.api.EnsureReporter;
import com.bytedance.transbridgefluimpl.util.Calls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 容器监控实现类.
 */
public class HostMonitorImpl implements IHostMonitorService {

    private static final String TAG = "HostMonitorImpl";

    private static final String ALOG_CONFIG_ERROR = "Alog Configuration file exception";

    /**
     * Engine facts are registered as soon as an instance exists, before any of its reporting
     * methods can be called.
     */
    public HostMonitorImpl() {
        initializeFlutterInfoForMonitor();
    }

    /**
     * 初始化Flutter相关的信息在Npth监控中.
     */
    private void initializeFlutterInfoForMonitor() {
        String flutterRevision = FlutterHelper.getEngineRevision();
        // Every value is turned into a string because the custom map holds only strings; a missing
        // revision is reported as unknown rather than empty.
        if (TextUtils.isEmpty(flutterRevision)) {
            flutterRevision = "unknown";
        }

        String isDynamicEngine = "false";
        if (FlutterHelper.isDynamicEngine()) {
            isDynamicEngine = "true";
        }

        String isPrecompiledEngine = "false";
        if (FlutterHelper.isPrecompiledEngine()) {
            isPrecompiledEngine = "true";
        }

        String isDebugMode = "false";
        if (FlutterHelper.isFlutterDebugModeEnable()) {
            isDebugMode = "true";
        }
        Map<String, String> customLog = new HashMap<>();
        customLog.put("flutter_is_dynamic_engine", isDynamicEngine);
        customLog.put("flutter_is_precompiled_engine", isPrecompiledEngine);
        customLog.put("flutter_is_debug_mode", isDebugMode);
        customLog.put("flutter_revision", flutterRevision);

        Npth.e(customLog);
        // The same revision string, possibly unknown, also goes to Npth.q with each of two fixed
        // numbers.
        Npth.q(2180, flutterRevision);
        Npth.q(4908, flutterRevision);
        Log.d(TAG, "initializeFlutterInfoForMonitor() ok, flutter_revision: " + flutterRevision);
    }

    @Override
    public void ensureNotReachHere(Throwable e,String tag) {
        EnsureReporter.notReachHereWithMessage(e,tag);
    }

    @Override
    public void dynamicPackageLoadMonitor(String pluginName, int pluginVersion, long duration,
            long timeStamp, int loadType) {
        // Status is fixed at 30000 for every call; if building the object throws partway, the
        // partly filled object is still sent under flutter_plugin_monitor.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("timestamp", timeStamp);
            jsonObject.putOpt("plugin_name", pluginName);
            jsonObject.putOpt("version_code", pluginVersion);
            jsonObject.putOpt("status", 30000);
            jsonObject.putOpt("duration", duration);
            jsonObject.put("load_type", loadType);
            Log.d("dynamicPackageLoad",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        monitorCommonLog("flutter_plugin_monitor", jsonObject);
    }

    @Override
    public void monitorCommonLog(String logType, JSONObject jsonObject) {
        b.a(logType, jsonObject);
    }

    @Override
    public void monitorDuration(String event, JSONObject category, JSONObject metrics) {
        b.b(event, category, metrics);
    }

    @Override
    public void monitorEvent(String event, JSONObject category, JSONObject metrics,
            JSONObject extra) {
        b.c(event, category, metrics, extra);
    }

    @Override
    public void monitorPerformance(String type, String status, JSONObject logCategory,
            JSONObject logMetrics, JSONObject logExtra) {
        b.d(type, status, logCategory, logMetrics, logExtra);
    }

    @Override
    public void monitorStatusAndDuration(String event, int status, JSONObject category,
            JSONObject metrics) {
        b.e(event, status, category, metrics);
    }

    @Override
    public void monitorStatusRate(String monitorTag, int status, JSONObject category) {
        b.f(monitorTag, status, category);
    }

    @Override
    public void addTags(Map<? extends String, ? extends String> tags) {
        // The cast only changes the static type and cannot fail at run time because generics are
        // erased, so the map reaches Npth.e as given.
        Npth.e((Map<String, String>) tags);
    }

    @Override
    public void reportDartError(String errorMsg, Map<String, String> customData, Map<String, String> filters, final Calls.RCallBack<Boolean> callBack) {
        // The category is looked up by flt_page_name, or by
        // PageLaunchMonitor.currentTopUniquePageName when that entry is absent or empty, and
        // stored under flt_category only when non-empty. Any exception here, including a null
        // customData once a category is found, is swallowed so the error is still reported.
        String pageName = null;
        try {
            if (customData != null) {
                pageName = customData.get("flt_page_name");
            }

            JSONObject category = PageLaunchMonitor.getCategory(TextUtils.isEmpty(pageName) ? PageLaunchMonitor.currentTopUniquePageName : pageName);
            if (category != null && category.length() > 0) {
                customData.put("flt_category", category.toString());
            }
        } catch (Throwable throwable) {
        }
        Npth.r(errorMsg, customData, filters, new i() {
            @Override
            public void afterUpload(boolean success) {
                callBack.onResult(success);
            }
        });
    }

    @Override
    public void uploadLog(final String scene, final long beginTime, final long endTime, final Calls.RCallBack<Boolean> callback) {
        // Throws synchronously before anything is scheduled when Logger2 has no config or an empty
        // log directory, so that failure never reaches callback.
        if(com.ss.android.agilelogger.Logger2.alogConfig == null || TextUtils.isEmpty(com.ss.android.agilelogger.Logger2.alogConfig.getLogDir()))
            throw new VesselRuntimeException(ALOG_CONFIG_ERROR);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both flushes and a one second pause come before a.a; an exception here goes
                    // to callback.onError and ends the task without calling a.a.
                    com.ss.android.agilelogger.Logger2.flush();
                    com.ss.android.agilelogger.Logger2.flushSync();
                    Thread.sleep(1000);
                }catch (Exception e){
                    callback.onError(e);
                    return;
                }
                // Milliseconds become whole seconds by integer division, e.g. beginTime 5999
                // becomes 5. The flush hook does nothing, and onResult(true) follows as soon as
                // a.a returns, with no outcome checked.
                com.bytedance.framwork.core.monitor.a.a(com.ss.android.agilelogger.Logger2.alogConfig.getLogDir(), (int) (beginTime/1000), (int) (endTime/1000)
                        , scene, new e_2() {
                            @Override
                            public void flushAlogDataToFile() {
                            }
                        });
                callback.onResult(true);
            }
        });
    }
}
