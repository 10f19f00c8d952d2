/*
 * Holds the one-key login settings for three carriers. Each is a OneKeyLoginConfig that Gson fills
 * from the cm_config, cu_config or ct_config key. The settings implementation creates an instance
 * through its instance creator and calls createDefault when the stored JSON is missing or fails to
 * parse.
 */
package com.bytedance.eark.helper.init.settings

import com.bytedance.eark.helper.common.Logger2
import com.google.gson.annotations.SerializedName

class CarrierConfigs {

    @JvmField
    @SerializedName(value="cm_config")
    var cmConfig: OneKeyLoginConfig? = null

    @JvmField
    @SerializedName(value="cu_config")
    var cuConfig: OneKeyLoginConfig? = null

    @JvmField
    @SerializedName(value="ct_config")
    var ctConfig: OneKeyLoginConfig? = null

    /**
     * Ignores the receiver's own fields and returns a new object, which is never null despite the
     * nullable return type.
     */
    fun createDefault(): CarrierConfigs? {
        Logger2.log("create")
        // One shared default: disabled, no data, 3 second timeout
        val createDefaultSingleConfig = OneKeyLoginConfig()
        createDefaultSingleConfig.setEnable(0L)
        createDefaultSingleConfig.setNeedData(0L)
        createDefaultSingleConfig.setTimeoutSec(3L)
        val default = CarrierConfigs()
        // All three fields point at the one shared instance, so a setter call on one carrier's
        // config changes it for the other two as well.
        default.setCmConfig(createDefaultSingleConfig)
        default.setCuConfig(createDefaultSingleConfig)
        default.setCtConfig(createDefaultSingleConfig)
        return default
    }

    fun setCmConfig(cmConfig: OneKeyLoginConfig) {
        this.cmConfig = cmConfig
    }

    fun setCtConfig(ctConfig: OneKeyLoginConfig) {
        this.ctConfig = ctConfig
    }

    fun setCuConfig(cuConfig: OneKeyLoginConfig) {
        this.cuConfig = cuConfig
    }
}
