/*
 * Starts the web view SDK behind the static initialized flag. init sets the process name, logger
 * and host ABI, calls TTWebSdk.initTTWebView, and then passes follow-up work to
 * com.bytedance.common.utility.p.a.c().execute. That follow-up, initCategoryAndSettings, installs
 * the AppInfo getter only in the main process and registers a d_2 callback through a.b in every
 * process. Failures inside init and the follow-up are caught and logged rather than thrown.
 */
package com.bytedance.eark.helper.init;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.a;
import com.bytedance.lynx.webview.internal.AppInfo;
import com.bytedance.lynx.webview.internal.d_2;
import com.bytedance.lynx.webview.internal.m;
import com.ss.android.common.applog.TeaAgent;

import framework.host.app.perf.trace.api.Tracer;
import framework.host.app.util.process.ProcessUtils;

import java.util.Map;

import org.json.JSONObject;

public class TTWebViewInitializer {

    /**
     * Read and written only inside the synchronized init, so two threads cannot both pass the
     * check.
     */
    static boolean initialized = false;
    static String TAG = "TTWebviewInit";

    private static void initCategoryAndSettings(final Context context, final long time){
        try {
            Log.i(TAG, "[initCategoryAndSettings] initTTWebView time:" + time);
            // Only the main process installs the AppInfo getter. The a.b registration below runs
            // in every process.
            if (ProcessUtils.isMainProcess(context)) {
                JSONObject useStatus = new JSONObject();
                useStatus.put("UseStatus", a.a());
                JSONObject costTime = new JSONObject();
                costTime.put("startUp", time);
                initSettings();
            }
            // The callback converts both maps to JSONObject, and any failure there is swallowed.
            a.b(context, new d_2() {
                @Override
                public void a(String s, Map<String, Object> map, Map<String, Object> map1) {
                    try {
                        JSONObject category = new JSONObject(map);
                        JSONObject metrics = new JSONObject(map1);
                    } catch (Exception e){}}
            });

        } catch (Throwable e){
            com.bytedance.a.a.a.a.d(TAG, "[initCategoryAndSettings] error. ", e);
        }
    }

    private static void initSettings(){
        try {
            Log.i(TAG, "initSettings");
            // Each call builds a new AppInfo, so TeaAgent.getServerDeviceId is read fresh every
            // time. b() returns the same result as a().
            TTWebSdk.setAppInfoGetter(new com.bytedance.lynx.webview.internal.a() {
                @Override
                public AppInfo a() {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppId("YOUR_APP_ID");
                    appInfo.setChannel("local_test");
                    appInfo.setUpdateVersionCode("6648");
                    appInfo.setDeviceId(TeaAgent.getServerDeviceId());

                    return appInfo;
                }

                @Override
                public AppInfo b() {
                    return a();
                }
            });
        } catch (Throwable e){
            com.bytedance.a.a.a.a.d(TAG, "[initSettings] error. ", e);
        }
    }

    public static synchronized void init(Context context) {
        Log.e(TAG, "initTTWebView: ");
        try {
            if (initialized) {
                return;
            }
            // The flag is set before the API-level check, so on a device below Lollipop the first
            // call also marks the work done and later calls return at once.
            initialized = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }

            // costTime covers only setRunningProcessName through initTTWebView, not the work run
            // later in initCategoryAndSettings.
            final long startTime = System.currentTimeMillis();
            TTWebSdk.setRunningProcessName(ProcessUtils.getProcessName(context));
            setLogger(context);
            TTWebSdk.setHostAbi("32");
            TTWebSdk.initTTWebView(context);
            Tracer.begin("Exjob with initTTWebView");
            final long costTime = System.currentTimeMillis() - startTime;
            final Context finalContext = context;
            // The runnable captures the context and costTime, and logs with TAG any Throwable
            // thrown by initCategoryAndSettings.
            com.bytedance.common.utility.p.a.c().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        initCategoryAndSettings(finalContext, costTime);
                    } catch (Throwable e){
                        com.bytedance.a.a.a.a.e(TAG, e);
                    }
                }
            });

            Tracer.end();
        } catch (Throwable throwable) {
            com.bytedance.a.a.a.a.e(TAG, throwable);
        }
    }

    private static void setLogger(Context context) {

        // Routes callbacks a, b and c to com.bytedance.a.a.a.a.c, b and f respectively, passing
        // tag and message through unchanged.
        a.c(context, new m() {
            @Override
            public void a(String tag, String msg) {
                com.bytedance.a.a.a.a.c(tag, msg);
            }

            @Override
            public void b(String tag, String msg) {
                com.bytedance.a.a.a.a.b(tag, msg);
            }

            @Override
            public void c(String tag, String msg) {
                com.bytedance.a.a.a.a.f(tag, msg);
            }
        });
    }

}
