package com.bytedance.flutter.vessel.host.api;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * DefaultUIImpl shows a long toast for duration above 2000 and a short one otherwise; its loading
 * methods do nothing.
 */
public interface IHostUIService {
    /**
     * 显示Loading组件
     * @param context
     * @param params
     */
    void showLoading(Context context, JsonObject params);

    /**
     * 隐藏Loading组件
     * @param context
     * @param params
     */
    void hideLoading(Context context, JsonObject params);

    /**
     * 显示Toast组件
     * @param context
     * @param message
     * @param duration
     * @param params
     */
    void showToast(Context context, String message, int duration, JsonObject params);

    /**
     * 隐藏Toast组件
     * @param context
     * @param params
     */
    void hideToast(Context context, JsonObject params);
}
