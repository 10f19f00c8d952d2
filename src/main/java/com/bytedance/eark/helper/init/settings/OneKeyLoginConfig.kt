/*
 * Gson fills the three Long values from timeout_sec, need_data and is_enable, and any key absent
 * from the JSON keeps its value of 0. CarrierConfigs.createDefault uses the setters, and toString
 * prints the values under their JSON key names.
 */
package com.bytedance.eark.helper.init.settings

import com.google.gson.annotations.SerializedName

/**
 * One-key login settings of a single carrier.
 */
class OneKeyLoginConfig {
    @SerializedName(value = "timeout_sec")
    private var timeoutSec: Long = 0

    @SerializedName(value = "need_data")
    private var needData: Long = 0


    @SerializedName(value = "is_enable")
    private var isEnable: Long = 0

    fun setNeedData(needData: Long) {
        this.needData = needData
    }

    fun setTimeoutSec(timeoutSec: Long) {
        this.timeoutSec = timeoutSec
    }

    fun setEnable(enable: Long) {
        isEnable = enable
    }

    override fun toString(): String {
        return "OneKeyLoginConfig(" +
                "timeout_sec=$timeoutSec" +
                ", need_data=$needData" +
                ", is_enable=$isEnable" +
                ")"
    }

}
