/*
 * Holds one PushService instance created at class load and hands it out as PushServiceApi to every
 * caller.
 */
package com.bytedance.push;

import com.bytedance.push.interfaces.PushServiceApi;

public class PushServiceHolder {
    private static final PushServiceApi service = new PushService();
    public static PushServiceApi getService() {
        return service;
    }
}
