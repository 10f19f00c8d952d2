/*
 * Base for replies from the client, filled from the error code, error text and transaction keys of
 * the reply Bundle.
 */
package com.ss.android.lark.share.e;

import android.os.Bundle;

/**
 * 飞书客户端对三方处理请求的响应
 */
public abstract class BaseResp {
    /**
     * 错误码
     */
    public int errorCode;
    /**
     * 错误信息
     */
    public String errorStr = null;
    /**
     * 请求事务ID，请求中没有该字段或者该字段为空，则为空
     */
    public String transaction = null;

    /**
     * 从Bundle中读取收到的数据
     *
     * @param bundle bundle
     */
    public void fromBundle(Bundle bundle) {
        // A null bundle sets errorCode to -100 and leaves both strings null. When the bundle lacks
        // the code key, Bundle.getInt reads it as 0.
        if (bundle == null) {
            errorCode = -100;
        } else {
            errorCode = bundle.getInt("android.intent.lark.EXTRA_BASEREQ_ERROR_CODE");
            errorStr = bundle.getString("android.intent.lark.EXTRA_BASEREQ_ERROR_STRING");
            transaction = bundle.getString("android.intent.lark.EXTRA_BASEREQ_TRANSACTION");
        }
    }
}
