/*
 * WeChat payment session. doPay fills a PayReq from the parsed PayInfo and sends it through
 * IWXAPI, throwing a PayException if sending is refused. handleResult maps WeChat's result code to
 * the shared error codes.
 */
package com.bytedance.flutter.vessel_extra.pay;

import com.bytedance.flutter.vessel.impl.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WXPaySession extends PaySession {

    private String extraTag;
    private IWXAPI wxApi;

    WXPaySession(IWXAPI wxApi, PayInfo payInfo, PayCallback callback) {
        super(payInfo, callback);
        this.wxApi = wxApi;
    }

    @Override
    protected void handleResult(String errCode, PayCallback callback) {
        // "0" becomes 0 (success), "-2" becomes -1 (cancel), and any other code, including null,
        // becomes -2. The original code is passed on as the result.
        if ("0".equals(errCode)) {
            callback.onPayResult(0, errCode);
        } else if ("-2".equals(errCode)) {
            callback.onPayResult(-1, errCode);
        } else {
            callback.onPayResult(-2, errCode);
        }
    }

    @Override
    protected void doPay() throws PayException {
        PayReq request = new PayReq();
        request.appId = payInfo.appId;
        request.partnerId = payInfo.partnerId;
        request.prepayId = payInfo.prepayId;
        request.nonceStr = payInfo.nonceStr;
        request.timeStamp = payInfo.timestamp;
        request.packageValue = "Sign=WXPay";
        request.sign = payInfo.sign;
        boolean result = wxApi.sendReq(request);
        if (!result) {
            throw new PayException(R.string.error_pay);
        }
    }

    public String getPrepayId() {
        if (payInfo != null) {
            return payInfo.prepayId;
        }
        return null;
    }

    public void setExtraTag(String tag) {
        extraTag = tag;
    }

    public void setFlag(boolean b) {
    }

}
