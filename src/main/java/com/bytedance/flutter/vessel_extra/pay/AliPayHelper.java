/*
 * Runs an Alipay payment through the SDK's PayTask with the given order string and returns its raw
 * result; a null activity or an empty order yields "".
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝相关
 */
public class AliPayHelper {

    public static String pay2(Activity activity, final String orderInfo) {
        if (activity == null || TextUtils.isEmpty(orderInfo)) {
            return "";
        }
        final PayTask alipay = new PayTask(activity);
        String result = alipay.pay(orderInfo, true);
        return result;
    }

}
