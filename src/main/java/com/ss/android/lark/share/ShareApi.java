package com.ss.android.lark.share;

import android.content.Intent;

import com.ss.android.lark.share.e.BaseReq;

/**
 * 外链分享能力
 *
 */

public interface ShareApi {

    /**
     * 判断客户端是否安装
     *
     * @return 如果安装了返回true，否则返回false
     */
    boolean isInstalled();

    /**
     * 判断宿主程序当前版本客户端是否支持分享能力
     *
     * @return 如果支持返回true，否则返回false
     */
    boolean isSupported();

    /**
     * 向飞书客户端发送分享消息请求
     *
     * @param req 请求
     * @return 成功存在飞书服务返回true，不存在返回false
     */
    boolean sendRequest(BaseReq req);

    /**
     * 分享功能适配 intent
     *
     * @param intent   intent
     * @param listener result
     * @return bool
     */
    boolean handleIntent(Intent intent, ShareResponseListener listener);
}
