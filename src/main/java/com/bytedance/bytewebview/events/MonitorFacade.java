/*
 * Static bridge between the reporting code and the host's MonitorDelegate. Each event is logged
 * when debug is on, then forwarded to the delegate if one is set, and otherwise dropped.
 */
package com.bytedance.bytewebview.events;

import com.bytedance.bytewebview.config.WebViewSupplier;
import com.bytedance.bytewebview.log.Logger2;

import org.json.JSONObject;

public class MonitorFacade {
    private static MonitorDelegate delegate;

    /**
     * The host's delegate; null again drops every event.
     */
    public static void setDelegate(MonitorDelegate monitorDelegate) {
        delegate = monitorDelegate;
    }

    public static boolean isServiceEnabled(String service) {
        // Without a delegate every service counts as disabled.
        return delegate != null && delegate.getServiceSwitch(service);
    }

    public static void reportEvent(String service, JSONObject category, JSONObject metrics, JSONObject extra) {
        // Logging happens before the delegate check, so events still show in debug logs while no
        // delegate is set.
        if (WebViewSupplier.getInstance().isDebug()) {
            Logger2.debug("bw_BwMonitor", "monitorEvent: serviceName = "
                    + service + ", category = " + category + ", metric = " + metrics + ", logExtra = " + extra);
        }

        if (delegate != null) {
            delegate.monitorEvent(service, category, metrics, extra);
        }
    }
}
