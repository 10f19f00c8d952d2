// Stand-in for the settings SDK's base interface of generated settings readers
// (com.bytedance.news.common.settings.api.annotation.ISettings).
package com.bytedance.news.common.settings.api.annotation;

import com.bytedance.news.common.settings.api.SettingsData;

public interface ISettings {
    void updateSettings(SettingsData settingsData);
}
