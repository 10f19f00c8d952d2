/*
 * Alipay payment session. doPay runs the SDK call on a background thread and posts the raw result
 * string to a main-looper handler. deliverResult then maps its resultStatus to the shared error
 * codes. The activity is held weakly, so a closed screen simply skips the payment.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.thread.BackgroundThread;

import java.lang.ref.WeakReference;

class AliPaySession extends PaySession {

    Handler handler;
    WeakReference<Activity> activityRef;

    AliPaySession(Activity activity, PayInfo payInfo, PayCallback callback) {
        super(payInfo, callback);
        setActivity(activity);
    }

    /**
     * 从start到end，之间的字符串
     */
    private String substringBetween(String s, final String start, final String end) {
        // For "resultStatus={9000};memo={}" the start index lands just past "resultStatus={", and
        // the search for "}" from there gives "9000". If the substring call throws, the input
        // string is returned unchanged.
        int startpos = s.indexOf(start) + start.length();
        int endpos;
        try {
            if (end != null) {
                endpos = s.indexOf(end, startpos);
                s = s.substring(startpos, endpos);
            } else {
                s = s.substring(startpos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    private String parseResultStatus(final String result) {
        try {
            return substringBetween(result, "resultStatus={", "}");
        } catch (Throwable e) {
            // ignore
        }
        return "";
    }

    @Override
    protected void handleResult(String result, PayCallback callback) {
        String status = parseResultStatus(result);
        int errCode = -2;
        // 9000 maps to 0 (success), 6001 to -1 (cancel), and anything else, including an empty
        // status, to -2. The status string itself is passed on as the result.
        if (!TextUtils.isEmpty(status)) {
            if ("6001".equals(status)) {
                errCode = -1;
            } else if ("9000".equals(status)) {
                errCode = 0;
            }
        }
        callback.onPayResult(errCode, status);
    }

    @Override
    protected void doPay() {
        new BackgroundThread() {

            @Override
            public void run() {
                // With the activity gone nothing is posted, so no result reaches the callback and
                // the session is not ended from here.
                if (activityRef.get() == null) {
                    return;
                }
                try {
                    final String orderInfo;
                    // Without a url, the order string is the order info followed by the quoted
                    // sign and sign type, e.g. a&sign="s"&sign_type="t".
                    if (TextUtils.isEmpty(payInfo.url)) {
                        orderInfo = String.format("%s&sign=\"%s\"&sign_type=\"%s\"", payInfo.orderInfo, payInfo.sign, payInfo.signType);
                    } else {
                        orderInfo = payInfo.url;
                    }
                    final String result = AliPayHelper.pay2(activityRef.get(), orderInfo);
                    if (Logger.debug()) {
                        Logger.d("AliPay", "result = " + result);
                    }
                    Message.obtain(handler, 0, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty string still reaches deliverResult, so a failure is reported as -2
                    // and the session ends.
                    Message.obtain(handler, 0, "").sendToTarget();
                }
            }
        }.start();
    }

    void setActivity(final Activity activity) {
        // Bound to the main looper so deliverResult and the callback run on the main thread; null
        // results are dropped.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final String result = (String) msg.obj;
                if (result != null) {
                    deliverResult(result);
                }
            }
        };
        activityRef = new WeakReference<>(activity);
    }
}
