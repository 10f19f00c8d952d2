/*
 * Callback pair: one with no arguments, one carrying an InstallResult.
 */
package com.bytedance.applog;

import com.bytedance.bdinstall.InstallResult;

public interface InitListener {

    /**
     * 设备注册完成回调
     */
    void onInit();

    /**
     * 拿到config数据回调
     */
    void onConfigLoaded(InstallResult result);
}
