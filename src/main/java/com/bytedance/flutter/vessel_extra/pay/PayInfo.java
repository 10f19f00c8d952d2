/*
 * Parses the server's pay request JSON into one flat holder that both session types use. SDK
 * fields come from data.sdk_info, and callback and verification fields come from data.trade_info.
 * signContent is the string PaySession later checks against ttSign. Any parse failure returns the
 * partly filled object instead of throwing.
 */
package com.bytedance.flutter.vessel_extra.pay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PayInfo {

    public static PayInfo parse(String payRequest) {
        PayInfo info = new PayInfo();
        JSONObject jsonObj;
        JSONObject sdkObj = null;
        JSONObject tradeObj = null;
        try {
            jsonObj = new JSONObject(payRequest);
            jsonObj = jsonObj.optJSONObject("data");
            // Without a data object every field stays unset and way stays 0, which
            // PaySessionManager rejects as an unsupported pay type.
            if (jsonObj == null) {
                return info;
            }
            sdkObj = jsonObj.optJSONObject("sdk_info");
            tradeObj = jsonObj.optJSONObject("trade_info");
            // optString yields "" for missing keys, so absent fields become empty strings rather
            // than null.
            if (sdkObj != null) {
                info.sign = sdkObj.optString("sign"); // 微信签名
                info.packageName = sdkObj.optString("package");
                info.timestamp = sdkObj.optString("timestamp");
                info.partnerId = sdkObj.optString("partnerid");
                info.appId = sdkObj.optString("appid");
                info.prepayId = sdkObj.optString("prepayid");
                info.nonceStr = sdkObj.optString("noncestr");
                info.signType = sdkObj.optString("sign_type");
                info.orderInfo = sdkObj.optString("order_info");
                info.url = sdkObj.optString("url");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return info;
        }
        // callback 验证相关
        try {
            if (tradeObj != null) {
                info.ttSign = tradeObj.optString("tt_sign");
                info.callbackUrl = tradeObj.optString("call_back_url");
                // Defaults to 1 (WeChat) when trade_info has no way key; if trade_info itself is
                // missing, way stays 0.
                info.way = tradeObj.optInt("way", 1);
                info.ttSignType = tradeObj.optString("tt_sign_type");
            }
            // signContent is trade_info without tt_sign and tt_sign_type, plus sdk_info's sign,
            // written as lowercased key=value pairs sorted by key and joined with &. For
            // trade_info {way:1, call_back_url:u, tt_sign:x} and sign s this gives
            // call_back_url=u&sign=s&way=1.
            if (sdkObj != null && tradeObj != null) {
                List<ParamPair> list = new ArrayList<>();
                // A copy is edited so the removals leave tradeObj untouched.
                JSONObject target = new JSONObject(tradeObj.toString());
                list.add(new ParamPair("sign", info.sign));
                target.remove("tt_sign");
                target.remove("tt_sign_type");
                Iterator<String> iterator = target.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    list.add(new ParamPair(key.toLowerCase(), target.optString(key, "")));
                }
                Collections.sort(list, new Comparator<ParamPair>() {
                    @Override
                    public int compare(ParamPair o1, ParamPair o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                for (ParamPair pair : list) {
                    if (!first) {
                        sb.append("&");
                    }
                    first = false;
                    sb.append(pair.getName());
                    sb.append("=");
                    sb.append(pair.getValue());
                }
                info.signContent = sb.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return info;
    }

    public String sign;

    public String prepayId;

    public String packageName;
    public String timestamp;
    public String partnerId;
    public String appId;
    public String nonceStr;
    public String signType;
    public String orderInfo;
    public String url;

    public String ttSign; // 支付验签
    public String signContent; // 待签名数据
    public String callbackUrl; // 支付回调地址
    public int way; // 支付方式 1:微信，2:支付宝
    public String ttSignType; // 支付验签类型

}
