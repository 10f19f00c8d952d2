package com.bytedance.news.common.service.manager;

/**
 * Told once when ServiceManager has created and cached a service.
 */
public interface ServiceCallback {
    void onCreated(Object service);
}
