// Stand-in for the mini-app platform's account service interface.
package com.bytedance.bdp.serviceapi.hostimpl.account;

import android.app.Activity;

import com.bytedance.bdp.serviceapi.hostimpl.account.listener.BdpLoginCallback;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;

public interface BdpAccountService {
    BdpUserInfo getUserInfo();

    void login(Activity activity, BdpLoginCallback callback);
}
