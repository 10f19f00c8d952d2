package com.bytedance.mira.log;

import com.bytedance.mira.EventCallback;
import com.bytedance.mira.MiraRegistry;

/**
 * Sends a framework event (key and detail text) to the host's EventCallbacks, args {key, detail},
 * and logs it.
 */
public final class MiraReporter {
    private MiraReporter() {
    }

    public static void report(String key, String detail) {
        MiraLogger.w("mira/report", key + " " + detail);
        for (EventCallback callback : MiraRegistry.getInstance().getArgsCallbacks()) {
            callback.onEvent(new Object[]{key, detail});
        }
    }
}
