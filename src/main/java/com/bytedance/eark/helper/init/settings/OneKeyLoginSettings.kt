/*
 * Settings interface exposing the carrier one-key login configuration as CarrierConfigs.
 */
package com.bytedance.eark.helper.init.settings

import com.bytedance.news.common.settings.api.annotation.ISettings

interface OneKeyLoginSettings : ISettings {

    fun getOneKeyLoginConfig(): CarrierConfigs?
}
