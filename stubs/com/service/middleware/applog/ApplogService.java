// Stand-in for the AppLog middleware service interface (com.service.middleware.applog.ApplogService)
// that ServiceManager hands out; its callers use no member of it.
package com.service.middleware.applog;

import com.bytedance.news.common.service.manager.IService;

public interface ApplogService extends IService {
}
