// Stand-in for the mini-app platform's service manager (com.bytedance.bdp.bdpbase.manager.
// BdpManager): a registry of the services a host registers (the app registers its account
// service). The app bundles no mini-app host, so it holds one plain service of its own, a router
// whose scanner is unavailable; no share service.
package com.bytedance.bdp.bdpbase.manager;

import android.app.Activity;

import com.bytedance.bdp.serviceapi.hostimpl.router.BdpRouterService;
import com.bytedance.bdp.serviceapi.hostimpl.router.listener.BdpScanCodeCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BdpManager {
    private static final BdpManager INST = new BdpManager();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private BdpManager() {
        services.put(BdpRouterService.class, new BdpRouterService() {
            @Override
            public void openScanCode(Activity activity, BdpScanCodeCallback callback) {
                callback.onScanFail("scanner is not available");
            }
        });
    }

    public static BdpManager getInst() {
        return INST;
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }
}
