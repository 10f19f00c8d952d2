// Stand-in for the Alipay SDK's PayTask: no Alipay app or server here, so every order ends
// unpaid, answered as the SDK answers a cancelled payment (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={unpaid};result={}";
    }
}
