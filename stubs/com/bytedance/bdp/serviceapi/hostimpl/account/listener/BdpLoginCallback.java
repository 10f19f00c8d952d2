// Stand-in for the mini-app platform's login callback (every method has a default body).
package com.bytedance.bdp.serviceapi.hostimpl.account.listener;

public interface BdpLoginCallback {
    default void onLoginSuccess() {
    }

    default void onLoginFail(String errMsg) {
    }
}
