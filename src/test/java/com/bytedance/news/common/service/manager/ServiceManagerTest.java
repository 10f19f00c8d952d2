/*
 * Checks ServiceManager.getService: built-in services are created once and the same instance
 * returned, the update config comes from the app's implementation, a proxy-backed interface
 * resolves while one nothing provides yields null, and a factory registered with registerFactory
 * runs once across repeated lookups.
 */
package com.bytedance.news.common.service.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bytedance.services.apm.api.IEnsure;
import com.ss.android.update.IUpdateConfig;
import com.ss.android.update.i;
import com.ss.android.update.UpdateService;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The service lookup that the update channel, the update dialog hook and the settings framework
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    /**
     * Marker interface that nothing else provides, so only the factory registered below can supply
     * it.
     */
    interface Counted {
    }

    @Test
    public void defaultServicesAreCreatedOnceAndKept() {
        UpdateService update = ServiceManager.getService(UpdateService.class);
        assertNotNull(update);
        assertSame(update, ServiceManager.getService(UpdateService.class));
        // The update SDK's config comes from the app's IUpdateConfigImpl.
        i config = ServiceManager.getService(IUpdateConfig.class).getUpdateConfig();
        // The aid and the authority, the package name plus ".fileprovider", must come through from
        // the app's config.
        assertEquals(2992, config.appContext.getAid());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider", config.authority);
    }

    @Test
    public void proxyAndUnknownServices() {
        // IEnsure comes from the APM SDK's generated proxy; nothing provides Runnable.
        assertNotNull(ServiceManager.getService(IEnsure.class));
        assertNull(ServiceManager.getService(Runnable.class));
    }

    @Test
    public void registeredFactoryIsUsedOnce() {
        AtomicInteger created = new AtomicInteger();
        // The counter records each instance the factory makes; after two lookups it must read 1,
        // so the first instance is kept and returned again.
        ServiceManager.registerFactory(Counted.class, () -> {
            created.incrementAndGet();
            return new Counted() {
            };
        });
        assertSame(ServiceManager.getService(Counted.class), ServiceManager.getService(Counted.class));
        assertEquals(1, created.get());
    }
}
