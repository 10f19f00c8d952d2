/*
 * Registers with AlertDialog.c a callback that goes through isEnabled and so always reports false.
 */
package com.bytedance.eark.helper.init

import com.ss.android.common.dialog.AlertDialog

/**
 * <p>
 * 描述：弹窗配置类，定义弹窗的全局配置
 * <p>
 */
object DialogConfigurator {

    /**
     * 配置弹窗的全局设置
     */
    fun configure() {
        AlertDialog.c { isEnabled() }
    }

    private fun isEnabled(): Boolean {
        return false
    }
}
