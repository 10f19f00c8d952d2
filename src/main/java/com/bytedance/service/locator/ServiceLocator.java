package com.bytedance.service.locator;

import com.bytedance.news.common.service.manager.d_2;

/**
 * Thin pass-through; every lookup is delegated to d_2.a.
 */
@Deprecated
public class ServiceLocator {
    public static <T> T getService(Class<T> clazz) {
        return d_2.a(clazz);
    }

}
