// Stand-in for the mini-app platform's scan callback (every method has a default body).
package com.bytedance.bdp.serviceapi.hostimpl.router.listener;

public interface BdpScanCodeCallback {
    default void onScanSuccess(String result) {
    }

    default void onScanFail(String errMsg) {
    }
}
