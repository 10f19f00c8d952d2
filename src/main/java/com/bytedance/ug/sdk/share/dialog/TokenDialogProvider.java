package com.bytedance.ug.sdk.share.dialog;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;

/**
 * 处理识别口令弹窗的展示逻辑
 */
public interface TokenDialogProvider {

    /**
     * 展示识别口令弹窗
     *
     * @param activity  页面
     * @param tokenInfo 识别信息
     */
    boolean showRecognizeDialog(Activity activity, TokenInfoBean tokenInfo);

    /**
     * 创建一个RecognizeTokenDialog
     *
     * @param currentActivity 页面
     * @param tokenInfo       口令信息
     */
    RecognizeTokenDialog getRecognizeTokenDialog(Activity currentActivity, TokenInfoBean tokenInfo);


}
