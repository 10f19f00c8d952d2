/*
 * Serves Flutter's user queries and login from the account service registered with BdpManager,
 * looked up again on every call. getUserInfo copies the account's user info into one UserModel
 * held by the instance; login turns the account callback into a fixed success string or a
 * VesselRuntimeException carrying the failure message.
 */
package com.bytedance.flutter.services;

import android.app.Activity;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.account.BdpAccountService;
import com.bytedance.bdp.serviceapi.hostimpl.account.listener.BdpLoginCallback;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.business.IHostUserService;
import com.bytedance.flutter.vessel.host.api.business.UserModel;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

public class UserServiceImpl implements IHostUserService {

    /**
     * One model per instance, overwritten by each getUserInfo and returned itself, so a reference
     * from an earlier call shows the values of the latest call.
     */
    UserModel userModel = new UserModel();

    /**
     * Nothing is cached; callers use the result without a null check, so they throw
     * NullPointerException if no account service is registered.
     */
    private BdpAccountService getAccountService() {
        return BdpManager.getInst().getService(BdpAccountService.class);
    }

    /**
     * Copies thirteen fields one by one; a field added to both types must also be added here, and
     * a null from would throw NullPointerException.
     */
    private void copyUserInfo(BdpUserInfo from, UserModel to) {
        to.authInfo = from.authInfo;
        to.avatarUrl = from.avatarUrl;
        to.country = from.country;
        to.did = from.did;
        to.gender = from.gender;
        to.isLogin = from.isLogin;
        to.isVerified = from.isVerified;
        to.language = from.language;
        to.nickName = from.nickName;
        to.phoneNum = from.phoneNum;
        to.secUID = from.secUID;
        to.sessionId = from.sessionId;
        to.userId = from.userId;
    }

    @Override
    public UserModel getUserInfo() {
        BdpAccountService accountService = getAccountService();
        BdpUserInfo userInfo = accountService.getUserInfo();
        copyUserInfo(userInfo, userModel);
        return userModel;
    }

    @Override
    public boolean isLogin(JsonObject params) {
        BdpAccountService accountService = getAccountService();
        // Reads fresh user info on each call instead of using the stored model.
        BdpUserInfo userInfo = accountService.getUserInfo();
        return userInfo.isLogin;
    }

    @Override
    public void login(Activity activity, final Calls.RCallBack<String> callback) {
        BdpAccountService accountService = getAccountService();
        // Success carries the fixed string "success"; a failure passes the account service's
        // message through unchanged.
        accountService.login(activity, new BdpLoginCallback() {
            @Override
            public void onLoginSuccess() {
                callback.onResult("success");
            }

            @Override
            public void onLoginFail(String errMsg) {
                callback.onError(new VesselRuntimeException(errMsg));
            }
        });
    }
}
