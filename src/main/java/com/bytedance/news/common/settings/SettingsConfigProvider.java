/*
 * Service interface that DefaultServiceFactory maps to SettingsConfigProviderImpl, exposing a
 * Config and a SettingsConfig.
 */
package com.bytedance.news.common.settings;

import com.bytedance.news.common.service.manager.IService;

public interface SettingsConfigProvider extends IService {
    Config getConfig();
    SettingsConfig getLazyConfig();
}
