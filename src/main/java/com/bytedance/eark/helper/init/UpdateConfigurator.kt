/*
 * Registers two listener objects with UpdateService through setCustomUpdateDialog. Both are
 * created once with the object. Their methods either do nothing or return false.
 */
package com.bytedance.eark.helper.init

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.update.UpdateService
import com.ss.android.update.b
import com.ss.android.update.e_2

object UpdateConfigurator {

    private val updateListener = object : e_2 {
        override fun a(): Boolean {
            return false
        }

        override fun b(value: Boolean) {
        }

        override fun c() {
        }

    }

    private val dialogListener = object : b {
        override fun a(value: Int) {
        }

        override fun b(): Boolean {
            return false
        }

    }

    fun registerCustomDialog() {
        // getService's result is used without a null check, so UpdateService must be available
        // before registerCustomDialog runs.
        val updateService = ServiceManager.getService(UpdateService::class.java);

        updateService.setCustomUpdateDialog(updateListener, dialogListener);
    }

}
