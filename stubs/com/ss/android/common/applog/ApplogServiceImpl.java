// Stand-in for the AppLog SDK's implementation of ApplogService
// (com.ss.android.common.applog.ApplogServiceImpl); DefaultServiceFactory only creates it.
package com.ss.android.common.applog;

import com.service.middleware.applog.ApplogService;

public class ApplogServiceImpl implements ApplogService {
}
