/*
 * Configures the Flutter vessel. A params map of fixed app metadata plus channel and update
 * version is built, services are registered, and VesselManager.initVessel receives an
 * InitParamsGetter whose callbacks supply the application, the app info map, one monitor entry and
 * three executors. The chain then calls initEngine(null), attaches an empty panel entry list and
 * enables attaching Dart package info.
 */
package com.bytedance.eark.helper.init;

import android.app.Application;
import android.content.Context;

import com.bytedance.eark.helper.App;
import com.bytedance.flutter.VesselServiceInitializer;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.panel.EntryItem;
import com.ss.android.common.applog.TeaAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VesselInitializer {
    /**
     * Each call creates a new params map and new thread pools, so calling it twice leaves two sets
     * of executors running.
     */
    public static void initVessel2(final Application application) {
        // appInfo() returns this same map on every call, with the ids refreshed.
        final Map<String, String> params = new HashMap<>();
        params.put("appId", "2992");
        params.put("appName", "示例应用");
        params.put("appVersion", "1.5.6");
        // Channel is read once here.
        params.put("channel", App.sApp.getChannel());
        // Stored as text, so an update version of 1506 becomes "1506".
        params.put("updateVersionCode",
                String.valueOf(AppVersionHolder.INSTANCE.getAppVersion().getUpdateVersion()));
        params.put("flt_pid", "示例应用");

        // VesselServiceInitializer.registerServices runs before initVessel.
        VesselServiceInitializer.registerServices(application);
        // CPU and IO requests share this one 5-thread pool; serial requests get a single-thread
        // pool so their tasks run one after another.
        final ExecutorService executorService = Executors.newFixedThreadPool(5);
        final ExecutorService serialExecutorService = Executors.newSingleThreadExecutor();
        // Passed to withPanelInfo empty, and nothing in this method adds to it.
        final List<EntryItem> entryItems = new ArrayList<>();
        VesselManager.getInstance()
                .initVessel(new VesselManager.InitParamsGetter() {
                    @Override
                    public Context context() {
                        return application;
                    }

                    @Override
                    public Map<String, String> appInfo() {
                        // AppLog starts only after the privacy consent, so the ids are read per call.
                        params.put("deviceId", TeaAgent.getServerDeviceId());
                        params.put("installId", TeaAgent.getInstallId());
                        return params;
                    }

                    @Override
                    public Map<String, Integer> monitorType() {
                        // A new map is built on each call, holding the single entry "24" mapped to
                        // 1.
                        Map<String, Integer> monitorTypes = new HashMap<>();
                        monitorTypes.put("24", 1);
                        return monitorTypes;
                    }

                    @Override
                    public VesselManager.IThreadPoolGetter threadPoolGetter() {
                        // A new getter is returned on each call, but every getter hands back the
                        // same two executors, so repeated calls create no new threads.
                        return new VesselManager.IThreadPoolGetter() {
                            @Override
                            public Executor getCpuThreadPool() {
                                return executorService;
                            }

                            @Override
                            public Executor getIOThreadPool() {
                                return executorService;
                            }

                            @Override
                            public Executor getSerialThreadPool() {
                                return serialExecutorService;
                            }
                        };
                    }
                }).initEngine(null).withPanelInfo(null, entryItems)
                .withAttachDartPackageInfo(true);
    }
}
