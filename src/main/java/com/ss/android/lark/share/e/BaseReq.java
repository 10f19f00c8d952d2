/*
 * Base for requests sent to the client. Subclasses supply the type code, the minimum client
 * version and the argument check, and toBundle writes the type and transaction keys that every
 * request carries.
 */
package com.ss.android.lark.share.e;

import android.os.Bundle;

/**
 * 调用方发往飞书的请求基类
 */
public abstract class BaseReq {
    /**
     * 请求事务ID
     */
    public String transaction;

    /**
     * @return 返回请求的类型
     */
    public abstract int getType();

    /**
     * @return 返回请求是支持的最低飞书版本
     */
    public abstract int getSupportVersion();

    /**
     * 判断数据正确性
     *
     * @return 返回请求数据有效返回true，否则返回false
     */
    public abstract boolean checkArgs();

    /**
     * 序列化数据到Bundle中
     *
     * @param bundle bundle
     */
    public void toBundle(Bundle bundle) {
        // A null bundle is ignored. getType is called here, so a subclass must be able to answer
        // it whenever the request is serialized.
        if (bundle != null) {
            bundle.putInt("android.intent.lark.EXTRA_COMMAMD_TYPE", getType());
            bundle.putString("android.intent.lark.EXTRA_BASEREQ_TRANSACTION", transaction);
        }
    }
}
