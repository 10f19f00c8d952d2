/*
 * Host-supplied reporting settings that StatReporter reads for each report: a status prefix, extra
 * JSON merged into every event, a per-service switch, and a hook that can drop an event.
 */
package com.bytedance.bytewebview.events;

import org.json.JSONObject;

public abstract class MonitorConfig {

    public interface ServiceSwitch {
        boolean isEnabledFor(String serviceName);
    }

    /**
     * Returning true stops StatReporter from passing the event on to MonitorFacade.
     */
    public interface InterceptHook {
        boolean intercept(String serviceName, JSONObject category, JSONObject metrics, JSONObject extra);
    }

    public static class Extras {
        public JSONObject category;
        public JSONObject metric;
        public JSONObject logExtra;
    }

    public String statusPrefix;

    /*  return null if want all services enable */
    public abstract ServiceSwitch getServiceSwitch();
    public abstract InterceptHook getInterceptor();

    public abstract Extras getExtras();
}
