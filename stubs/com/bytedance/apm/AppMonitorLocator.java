// Stand-in for the APM SDK's state locator (com.bytedance.apm.AppMonitorLocator): holds the app
// config, context, HTTP service and URLs that a host puts in its fields, and the APM6 service set
// on it. It counts as initialized once it has an app config.
package com.bytedance.apm;

import android.content.Context;

import com.bytedance.apm6.IApm6Service;
import com.bytedance.services.apm.api.IHttpService;

import java.util.List;

public class AppMonitorLocator {
    public static volatile AppConfig appConfig;
    public static volatile Context context;
    public static volatile IHttpService httpService;
    public static volatile List<String> configUrls;
    public static volatile List<String> reportUrls;
    private static volatile IApm6Service apm6Service;

    public static AppConfig getAppConfig() { return appConfig; }
    public static Context getContext() { return context; }
    public static IHttpService getHttpService() { return httpService; }
    public static boolean isInitialized() { return appConfig != null; }
    public static List<String> getConfigUrls() { return configUrls; }
    public static List<String> getReportUrls() { return reportUrls; }

    public static void setApm6Service(IApm6Service service) { apm6Service = service; }

    public static IApm6Service getApm6Service() { return apm6Service; }
}
