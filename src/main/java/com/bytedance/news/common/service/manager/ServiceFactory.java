package com.bytedance.news.common.service.manager;

/**
 * Builds the service once; ServiceManager drops the factory after its first use.
 */
public interface ServiceFactory<T> {
    T create();
}
