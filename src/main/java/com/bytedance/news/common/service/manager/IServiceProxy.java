package com.bytedance.news.common.service.manager;

/**
 * Implemented by the generated "<interface>__ServiceProxy" classes.
 */
public interface IServiceProxy {
    Object newInstance();
}
