/*
 * Callback interface that receives a SettingsData object through onSettingsChanged.
 */
package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.api.SettingsData;

public interface SettingsListener {
    void onSettingsChanged(SettingsData newSettings);
}
