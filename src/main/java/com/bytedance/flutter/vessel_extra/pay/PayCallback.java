package com.bytedance.flutter.vessel_extra.pay;

public interface PayCallback {

    /**
     * @param errCode 0 成功，-1 取消，-2 失败
     * @param result  支付 SDK 返回的原始结果码
     */
    void onPayResult(int errCode, String result);

}
