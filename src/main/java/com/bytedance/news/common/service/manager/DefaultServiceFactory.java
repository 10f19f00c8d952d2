/*
 * Maps a requested service interface to a new instance of its built-in implementation, with one
 * exact-type branch per supported interface. Each call builds a fresh object, and ServiceManager
 * caches the result.
 */
package com.bytedance.news.common.service.manager;

import com.bytedance.eark.helper.init.settings.SettingsConfigProviderImpl;
import com.bytedance.eark.helper.update.IUpdateConfigImpl;
import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.service.middleware.applog.ApplogService;
import com.ss.android.common.applog.ApplogServiceImpl;
import com.ss.android.update.IUpdateConfig;
import com.ss.android.update.SSUpdateChecker;
import com.ss.android.update.UpdateCheckerService;
import com.ss.android.update.UpdateService;
import com.ss.android.update.UpdateServiceImpl;

public class DefaultServiceFactory {

    /**
     * The class must match exactly; for example, UpdateService.class returns a new
     * UpdateServiceImpl, while an unlisted type falls through to null.
     */
    public static <T> T create(Class<T> type) {
        if (type == SettingsConfigProvider.class) {
            return (T) new SettingsConfigProviderImpl();
        }
        if (type == IUpdateConfig.class) {
            return (T) new IUpdateConfigImpl();
        }
        if (type == ApplogService.class) {
            return (T) new ApplogServiceImpl();
        }
        if (type == UpdateCheckerService.class) {
            return (T) new SSUpdateChecker();
        }
        if (type == UpdateService.class) {
            return (T) new UpdateServiceImpl();
        }
        return null;
    }
}
