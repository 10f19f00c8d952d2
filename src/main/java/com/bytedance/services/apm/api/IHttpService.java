package com.bytedance.services.apm.api;

import com.bytedance.news.common.service.manager.IService;

/**
 * The HTTP service that the APM reports go through.
 */
public interface IHttpService extends IService {
}
