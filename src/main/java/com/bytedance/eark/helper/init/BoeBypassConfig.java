/*
 * Supplies, through getBypassBOEJSON, a fixed JSON object whose bypass_boe_host_list array names
 * six hosts. register() passes the shared INSTANCE to c.L().g0.
 */
package com.bytedance.eark.helper.init;

import com.bytedance.ttnet.g.a;

import org.chromium.c;

public class BoeBypassConfig extends a {
    public static BoeBypassConfig INSTANCE = new BoeBypassConfig();

    @Override
    public String getBypassBOEJSON() {
        return "{\"bypass_boe_host_list\":[\"test-api.example\"" +
                ", \"channel.example\"" +
                ", \"data.example\"" +
                ", \"service.example\"" +
                ", \"push-test.example\"" +
                ", \"push.example\"]" +
                "}";
    }

    public static void register() {
        c.L().g0(INSTANCE);
    }
}
