package com.bytedance.service.locator;

import com.bytedance.news.common.service.manager.ServiceManager;

/**
 * Thin pass-through; every lookup is delegated to ServiceManager.getService.
 */
@Deprecated
public class ServiceLocator {
    public static <T> T getService(Class<T> clazz) {
        return ServiceManager.getService(clazz);
    }

}
