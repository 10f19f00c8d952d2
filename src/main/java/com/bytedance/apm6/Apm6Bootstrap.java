/*
 * Connects the monitoring hub to the app-monitoring layer. init registers a hub callback whose
 * getters look up AppMonitorLocator's AppConfig on every call, supplies a header provider, start
 * task and config provider, and installs DefaultApm6ServiceImpl as the locator's service. Config
 * listeners live in a static list that add and remove maintain. When the hub reports a fetched
 * config and the locator is initialized, notification is posted to AsyncEventManager, so listeners
 * run there rather than on the fetching thread. Listeners may be added before or after init.
 */
package com.bytedance.apm6;

import android.content.Context;

import com.bytedance.apm.AppConfig;
import com.bytedance.apm.AppMonitorLocator;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.apm.thread.AsyncEventManager;
import com.bytedance.apm.util.ApmHeaderHelper;
import com.bytedance.apm6.consumer.slardar.ConfigFetchCallback;
import com.bytedance.apm6.framework.StartTask;
import com.bytedance.apm6.framework.config.ConfigProvider;
import com.bytedance.apm6.hub.Apm6Hub;
import com.bytedance.apm6.hub.Apm6HubCallback;
import com.bytedance.apm6.service.header.HeaderInfoProvider;
import com.bytedance.services.apm.api.IApmAgent;
import com.bytedance.services.apm.api.IHttpService;
import com.bytedance.services.slardar.config.ConfigListener;

import foundation.helper.app.util.process.ProcessChecker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class Apm6Bootstrap {
    /**
     * Null until the first addConfigListener, so notify and remove both check for null. Each
     * iteration walks a snapshot of the CopyOnWriteArrayList, so adding or removing a listener
     * during notification does not disturb the loop.
     */
    private static List<ConfigListener> configListeners;

    /**
     * Calls listeners in registration order, passing each one the same config object. If a
     * listener throws, the exception leaves the loop and later listeners are not called for that
     * config.
     */
    public static void notifyConfigListeners(final JSONObject config){
        if(configListeners!=null){
            for(final ConfigListener listener:configListeners){
                listener.onConfigChanged(config);
            }
        }
    }

    /**
     * The context is captured by the anonymous callback and returned unchanged by getContext.
     * Because the getters read AppConfig on each call, an AppConfig set after init is still seen.
     */
    public static void init(final Context context) {

        Apm6Hub.setCallback(new Apm6HubCallback() {
            @Override
            public long getUid() {
                // The getters share this fallback: with no AppConfig, numeric getters return 0 and
                // object getters return null. For example, getUid returns 0 before any AppConfig
                // is set.
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getUid() : 0;
            }

            @Override
            protected HeaderInfoProvider getHeaderInfoProvider() {
                // Each call returns a new provider, and each getHeaderInfo builds a new JSONObject
                // for ApmHeaderHelper to fill, so two callers never get the same header object.
                return new HeaderInfoProvider() {
                    @Override
                    public JSONObject getHeaderInfo() {
                        JSONObject headerInfo = new JSONObject();
                        ApmHeaderHelper helper = ApmHeaderHelper.getInstance();
                        helper.fillHeader(headerInfo);
                        return headerInfo;
                    }
                };
            }

            @Override
            protected IApmAgent getApmAgent() {
                return ApmDelegate.getInstance().getApmAgent();
            }

            @Override
            public String getAppName() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getAppName() : null;
            }

            @Override
            public Map<String, String> getQueryParams() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getQueryParams() : null;
            }

            @Override
            public int getAid() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getAid() : 0;
            }

            @Override
            public String getChannel() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getChannel() : null;
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public String getDeviceId() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getDeviceId() : null;
            }

            @Override
            public int getManifestVersionCode() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getManifestVersionCode() : 0;
            }

            @Override
            public String getSessionId() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getSessionId() : null;
            }

            @Override
            public int getUpdateVersionCode() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getUpdateVersionCode() : 0;
            }

            @Override
            public int getVersionCode() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getVersionCode() : 0;
            }

            @Override
            public String getVersionName() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getVersionName() : null;
            }

            @Override
            public JSONObject getTags() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getTags() : null;
            }

            @Override
            public JSONObject getExtraParams() {
                // No extras are added here; the result is whatever the base callback returns.
                return super.getExtraParams();
            }

            @Override
            public String getProcessName() {
                // Looks up the process name from the locator's context, not from the context
                // passed to init.
                return ProcessChecker.getProcessName(AppMonitorLocator.getContext());
            }

            @Override
            public String getReleaseBuild() {
                AppConfig appConfig = AppMonitorLocator.getAppConfig();
                return appConfig != null
                        ? appConfig.getReleaseBuild() : null;
            }

            @Override
            protected IHttpService getHttpService() {
                return AppMonitorLocator.getHttpService();
            }

            @Override
            protected StartTask getStartTask() {
                // A new task on each request; running it starts the performance monitors.
                return new Apm6StartTask();
            }

            @Override
            protected ConfigProvider getConfigProvider() {
                // Supplies Apm6ConfigHub, which overlays the locator's config and report URLs on
                // the base config.
                return new Apm6ConfigHub();
            }

            @Override
            protected ConfigFetchCallback getConfigFetchCallback() {
                return new ConfigFetchCallback() {
                    @Override
                    public void onConfigFetched(final JSONObject config) {
                        // A config fetched before the locator finishes initializing is dropped.
                        // Nothing here stores it for later delivery.
                        if(!AppMonitorLocator.isInitialized()) return;

                        // The listener work is handed off to AsyncEventManager. The config
                        // captured here is the same object every listener receives.
                        AsyncEventManager.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                notifyConfigListeners(config);
                            }
                        });
                    }
                };
            }
        });

        // Sends the locator's monitoring calls to CommonEventReporter. Each call to init creates a
        // new service instance.
        AppMonitorLocator.setApm6Service(new DefaultApm6ServiceImpl());

    }

    /**
     * A null listener is ignored. Duplicates are detected with equals, so a listener added twice
     * is still notified only once per config.
     */
    public static void addConfigListener(ConfigListener listener){
        if(listener == null) return;
        if(configListeners==null){
            configListeners = new CopyOnWriteArrayList<ConfigListener>();
        }
        if(!configListeners.contains(listener)){
            configListeners.add(listener);
        }
    }

    /**
     * A null listener is ignored. Removing before any listener has been added, or removing one
     * that is absent, does nothing.
     */
    public static void removeConfigListener(ConfigListener listener){
        if(listener == null) return;
        if(configListeners!=null){
            configListeners.remove(listener);
        }
    }
}
