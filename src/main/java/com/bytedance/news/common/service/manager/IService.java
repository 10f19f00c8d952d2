package com.bytedance.news.common.service.manager;

/**
 * Marker for interfaces that ServiceManager hands out.
 */
public interface IService {
}
