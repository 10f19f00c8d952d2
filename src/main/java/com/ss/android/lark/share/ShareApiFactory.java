package com.ss.android.lark.share;

import android.content.Context;

/**
 * 创建接口的工厂，该类中目前支持飞书外链分享
 */
public class ShareApiFactory {

    /**
     * 创建LarkShareApi实例
     *
     * @param context 上下文
     * @return ShareApi
     */
    public static ShareApi create(Context context) {
        // Each call returns a new instance, while the version cache is static and shared by all of
        // them.
        return new LarkShareApi(context);
    }
}
