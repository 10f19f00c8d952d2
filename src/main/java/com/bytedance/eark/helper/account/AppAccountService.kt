package com.bytedance.eark.helper.account

import android.app.Activity
import android.content.Context
import com.bytedance.bdp.serviceapi.hostimpl.account.BdpAccountService
import com.bytedance.bdp.serviceapi.hostimpl.account.listener.BdpLoginCallback
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo
import com.bytedance.sdk.account.helper.AccountSdkHelper
import com.ss.android.common.applog.TeaAgent

/**
 * The app's account for the vessel's User module (UserServiceImpl reads it through BdpManager):
 * the session that the account_method_custom channel signs in. The app signs in from its Flutter
 * pages only, so login succeeds when a session exists and fails when none does.
 */
class AppAccountService(private val context: Context) : BdpAccountService {

    override fun getUserInfo(): BdpUserInfo {
        val session = AccountSdkHelper.getSessionService(context)
        val info = BdpUserInfo()
        info.isLogin = session.isLoggedIn
        info.did = TeaAgent.getServerDeviceId()
        // The session keeps the user id and session key; it holds no other profile field.
        if (info.isLogin) {
            info.userId = session.userId.toString()
            info.sessionId = session.sessionKey
        }
        return info
    }

    override fun login(activity: Activity?, callback: BdpLoginCallback) {
        if (AccountSdkHelper.getSessionService(context).isLoggedIn) {
            callback.onLoginSuccess()
        } else {
            callback.onLoginFail("not signed in: the app signs in from its own pages")
        }
    }
}
