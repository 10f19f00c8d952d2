/*
 * Host-side user account access: starting login from an activity with the result passed to a
 * callback, checking login state from parameters, and reading the current user.
 */
package com.bytedance.flutter.vessel.host.api.business;

import android.app.Activity;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

public interface IHostUserService {

    /**
     * 执行了Host登录方法
     * @param context
     * @param callback
     */
    void login(Activity context, Calls.RCallBack<String> callback);

    boolean isLogin(JsonObject params);

    /**
     * 获取用户信息
     * @return
     */
    UserModel getUserInfo();

}
